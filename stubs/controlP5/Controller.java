// Stand-in for the controlP5 GUI library: a button or a horizontal slider.
package controlP5;

import processing.core.PApplet;

/**
 * Holds a button or slider's name, value and bounds; the stub ControlP5 hit-tests it, moves a
 * slider's value by mouse x, and draws plain rectangles.
 */
public class Controller {

	private final String name;
	private final float min, max;
	private float value;
	private final int x, y, w, h;
	final boolean slider;

	Controller(String name, float min, float max, float value, int x, int y, int w, int h, boolean slider) {
		this.name = name;
		this.min = min;
		this.max = max;
		this.value = value;
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
		this.slider = slider;
	}

	public String name() {
		return name;
	}

	public float value() {
		return value;
	}

	boolean inside(int mx, int my) {
		return mx >= x && mx < x + w && my >= y && my < y + h;
	}

	void slide(int mx) {
		value = PApplet.constrain(PApplet.map(mx, x, x + w, min, max), min, max);
	}

	void draw(PApplet app) {
		app.noStroke();
		app.fill(0xff003a66);
		app.rect(x, y, w, h);
		if (slider) {
			app.fill(0xff0077cc);
			app.rect(x, y, w * (value - min) / (max - min), h);
		}
		app.fill(0xffffffff);
		if (slider) {
			app.textAlign(PApplet.LEFT, PApplet.CENTER);
			app.text(name + " " + Math.round(value), x + w + 4, y + h / 2f);
		} else {
			app.textAlign(PApplet.CENTER, PApplet.CENTER);
			app.text(name, x + w / 2f, y + h / 2f);
		}
	}
}
