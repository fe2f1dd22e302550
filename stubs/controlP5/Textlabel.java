// Stand-in for the controlP5 GUI library: a text label, set up by chained calls.
package controlP5;

public class Textlabel {

	private final Label label = new Label();

	public Textlabel setText(String text) {
		label.text = text;
		return this;
	}

	public Textlabel setPosition(float x, float y) {
		label.x = x;
		label.y = y;
		return this;
	}

	public Textlabel setColorValue(int color) {
		label.color = color;
		return this;
	}

	public Label get() {
		return label;
	}
}
