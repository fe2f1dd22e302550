// Stand-in for the controlP5 GUI library, which no reachable registry serves: only the members
// that SpiroGraphicsP5 calls. It draws buttons, sliders and text labels over the sketch and sends
// the sketch's controlEvent(ControlEvent) when one of its controls changes.
package controlP5;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import processing.core.PApplet;
import processing.event.MouseEvent;

public class ControlP5 {

	private final PApplet app;
	private final List<Controller> controllers = new ArrayList<>();
	private final List<Label> labels = new ArrayList<>();
	private Controller pressed; //Controller, auf dem die Maus gedrueckt wurde

	public ControlP5(PApplet app) {
		this.app = app;
		app.registerMethod("draw", this);
		app.registerMethod("mouseEvent", this);
	}

	public Controller addButton(String name, float value, int x, int y, int w, int h) {
		return add(new Controller(name, value, value, value, x, y, w, h, false));
	}

	public Controller addSlider(String name, float min, float max, float value, int x, int y, int w, int h) {
		return add(new Controller(name, min, max, value, x, y, w, h, true));
	}

	public Textlabel addTextlabel(String name) {
		Textlabel textlabel = new Textlabel();
		labels.add(textlabel.get());
		return textlabel;
	}

	private Controller add(Controller controller) {
		controllers.add(controller);
		return controller;
	}

	/** Called by the sketch after each draw(): the controls in screen coordinates, over the figure. */
	public void draw() {
		app.pushStyle();
		app.hint(PApplet.DISABLE_DEPTH_TEST);
		app.textSize(9);
		for (Controller c : controllers) {
			c.draw(app);
		}
		for (Label label : labels) {
			label.draw(app);
		}
		app.hint(PApplet.ENABLE_DEPTH_TEST);
		app.popStyle();
	}

	/** Called by the sketch for each of its mouse events. */
	public void mouseEvent(MouseEvent event) {
		if (event.getAction() == MouseEvent.PRESS) {
			pressed = null;
			for (Controller c : controllers) {
				if (c.inside(event.getX(), event.getY())) {
					pressed = c;
				}
			}
			if (pressed != null && !pressed.slider) {
				send(pressed);
			}
		}
		if ((event.getAction() == MouseEvent.PRESS || event.getAction() == MouseEvent.DRAG)
				&& pressed != null && pressed.slider) {
			pressed.slide(event.getX());
			send(pressed);
		}
	}

	private void send(Controller controller) {
		try {
			Method method = app.getClass().getMethod("controlEvent", ControlEvent.class);
			method.invoke(app, new ControlEvent(controller));
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}
}
