// Stand-in for the controlP5 GUI library: the event that a changed control sends the sketch.
package controlP5;

public class ControlEvent {

	private final Controller controller;

	ControlEvent(Controller controller) {
		this.controller = controller;
	}

	public boolean isController() {
		return true;
	}

	public Controller controller() {
		return controller;
	}
}
