// Stand-in for the controlP5 GUI library: the text that a Textlabel draws.
package controlP5;

import processing.core.PApplet;

public class Label {

	String text = "";
	float x, y;
	int color = 0xffffffff;
	private boolean visible = true;

	public void hide() {
		visible = false;
	}

	void draw(PApplet app) {
		if (visible) {
			app.fill(color);
			app.textAlign(PApplet.LEFT, PApplet.TOP);
			app.text(text, x, y);
		}
	}
}
