/*
 * Starts the sketch once and checks it through its own input path: mouse and key events are posted
 * to Processing, and each helper then waits a few frames so the change is drawn before the test
 * asserts on fields or pixels. The tests run in method-name order, so the job tests come first and
 * then the rule tests, and all of them share one sketch. Most of them click a reset control at the
 * end so later tests begin from the start values. screen() arms a latch that Camera, running on
 * the animation thread, releases with a copy of one frame. Pixel checks count bright pixels inside
 * rectangles of the 800-wide pixel buffer.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import processing.core.PApplet;
import processing.event.KeyEvent;
import processing.event.MouseEvent;

/** Starts the real sketch once and drives it with Processing's mouse and key events, as a user does. */
@TestMethodOrder(MethodOrderer.MethodName.class)
class SpiroGraphicsP5Test {

	static SpiroGraphicsP5 sketch;
	static String console;
	/**
	 * The test thread sets these two fields and the animation thread reads them in Camera.draw(),
	 * so they are volatile; the latch's countDown/await also makes shot visible to the waiting
	 * test.
	 */
	static volatile CountDownLatch shotTaken;
	static volatile int[] shot;

	/** Registered after controlP5, so it reads the frame with the controls drawn over the figure. */
	public static class Camera {
		public void draw() {
			// Only the first frame after screen() is copied, because the count drops to zero;
			// later frames leave shot unchanged until the next call.
			if (shotTaken != null && shotTaken.getCount() > 0) {
				// With P3D, pixels must be loaded from the renderer first; the clone keeps the
				// shot from being overwritten by later frames.
				sketch.loadPixels();
				shot = sketch.pixels.clone();
				shotTaken.countDown();
			}
		}
	}

	@BeforeAll
	static void start() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// The sketch's setup prints its usage text; System.out is captured until two frames have
		// passed, so setup has surely run, and is then restored.
		System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
		sketch = new SpiroGraphicsP5();
		PApplet.runSketch(new String[] { "SpiroGraphicsP5" }, sketch);
		frames(2);
		System.setOut(out);
		console = printed.toString(StandardCharsets.UTF_8);
		// Registered only now, after setup has created controlP5, so it runs after controlP5's
		// draw hook.
		sketch.registerMethod("draw", new Camera());
	}

	/** Events are taken after draw(), so three frames hold one whole frame drawn after them. */
	static void frames(int n) throws InterruptedException {
		// Gives up after 30 s, and the assertion then reports a stalled sketch instead of hanging
		// the run.
		long end = System.currentTimeMillis() + 30000;
		int target = sketch.frameCount + n;
		while (sketch.frameCount < target && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		assertTrue(sketch.frameCount >= target, "the sketch stopped drawing");
	}

	static void mouse(int action, int x, int y) {
		sketch.postEvent(new MouseEvent(null, System.currentTimeMillis(), action, 0, x, y, PApplet.LEFT, 1));
	}

	/** Clicks the middle of x, y, w, h: a control's place as setup() gives it. */
	static void click(int x, int y, int w, int h) throws InterruptedException {
		// Integer halves: click(10, 10, 47, 20) presses and releases at (33, 20).
		mouse(MouseEvent.PRESS, x + w / 2, y + h / 2);
		mouse(MouseEvent.RELEASE, x + w / 2, y + h / 2);
		frames(3);
	}

	static void drag(int y, int fromX, int toX) throws InterruptedException {
		mouse(MouseEvent.PRESS, fromX, y);
		mouse(MouseEvent.DRAG, toX, y);
		mouse(MouseEvent.RELEASE, toX, y);
		frames(3);
	}

	static void key(char key) throws InterruptedException {
		// keyCode is the upper-case char, so 'c' and 'C' share one keyCode and differ only in key.
		sketch.postEvent(new KeyEvent(null, System.currentTimeMillis(), KeyEvent.PRESS, 0, key, Character.toUpperCase(key), false));
		frames(3);
	}

	static int[] screen() throws InterruptedException {
		shotTaken = new CountDownLatch(1);
		assertTrue(shotTaken.await(30, TimeUnit.SECONDS));
		return shot;
	}

	/** The pixels in x0..x1, y0..y1 whose red and green are above 150, and blue above minBlue. */
	static int bright(int[] px, int x0, int y0, int x1, int y1, int minBlue) {
		int n = 0;
		for (int y = y0; y < y1; y++) {
			for (int x = x0; x < x1; x++) {
				// Red is bits 16..23, green 8..15 and blue 0..7; the index assumes the 800-pixel
				// width checked in job1Start.
				int p = px[y * 800 + x];
				if ((p >> 16 & 255) > 150 && (p >> 8 & 255) > 150 && (p & 255) > minBlue) {
					n++;
				}
			}
		}
		return n;
	}

	static int yellow(int[] px) {
		// A bound of -1 counts every pixel with bright red and green; subtracting those with blue
		// above 100 leaves the yellowish ones in the label band x 200..600, y 50..62. A white
		// pixel lands in both counts and cancels.
		return bright(px, 200, 50, 600, 62, -1) - bright(px, 200, 50, 600, 62, 100);
	}

	@Test
	void job1Start() throws Exception {
		assertEquals(800, sketch.width);
		assertEquals(800, sketch.height);
		assertEquals(PApplet.P3D, sketch.sketchRenderer());
		assertTrue(console.contains("- c-Taste drücken"), console);
		assertEquals(36, sketch.segmentation);
		assertEquals(360, sketch.rot);
		assertEquals(1, sketch.drawmode);
		int[] px = screen();
		int[][] controls = { { 10, 10 }, { 67, 10 }, { 127, 10 }, { 197, 10 }, { 265, 10 }, { 325, 10 },
				{ 385, 10 }, { 448, 10 }, { 500, 10 }, { 560, 10 }, { 620, 10 }, { 10, 50 }, { 10, 70 } };
		for (int[] c : controls) {
			// Samples the pixel one step right of and below each control's corner; the frame
			// behind the controls is assumed to be opaque black.
			assertNotEquals(0xff000000, px[(c[1] + 1) * 800 + c[0] + 1], "no control at " + c[0] + "," + c[1]);
		}
		assertTrue(yellow(px) > 20);
		assertTrue(bright(px, 100, 150, 700, 750, 150) > 10000);
	}

	/** The 4x4 blocks with a bright pixel whose mirror block about the figure's horizontal middle has none, or the reverse. */
	static int asymmetry(int[] px) {
		int n = 0;
		for (int y = 152; y < 400; y += 4) {
			for (int x = 0; x < 800; x += 4) {
				// Pixel row r is paired with row 799 - r, so the axis lies between rows 399 and
				// 400; for y = 152 the mirror block covers rows 644..647.
				if ((bright(px, x, y, x + 4, y + 4, 150) > 0) != (bright(px, x, 796 - y, x + 4, 800 - y, 150) > 0)) {
					n++;
				}
			}
		}
		return n;
	}

	@Test
	void job2Rotation() throws Exception {
		click(10, 10, 47, 20);
		int turned = sketch.c;
		frames(2);
		// turned > 0 shows the rotation already advanced during the click's three frames; the
		// larger value two frames later shows it keeps going.
		assertTrue(sketch.c > turned && turned > 0);
		click(67, 10, 50, 20);
		turned = sketch.c;
		frames(2);
		assertEquals(turned, sketch.c);
		click(127, 10, 60, 20);
		assertEquals(0, sketch.c);
	}

	@Test
	void job3Axis() throws Exception {
		click(197, 10, 58, 20);
		assertEquals(1, sketch.ra);
		// Rows 398..401 hold the horizontal axis through the figure's middle.
		assertTrue(bright(screen(), 0, 398, 800, 402, 150) < 400, "the axis segments are still drawn");
		click(265, 10, 50, 20);
		assertEquals(0, sketch.ra);
		assertTrue(bright(screen(), 0, 398, 800, 402, 150) > 1000, "the axis segments are not drawn");
	}

	@Test
	void job4RandomHolePositions() throws Exception {
		click(325, 10, 50, 20);
		assertEquals(1, sketch.randcheck);
		boolean moved = false;
		for (int i = 1; i < 36; i++) {
			float step = Math.abs(sketch.lochPosArray[i] - sketch.lochPosArray[i - 1]);
			// Neighbouring slots may differ by at most 10, unless a slot still holds the base
			// position lochPos.
			assertTrue(step <= 10 || sketch.lochPosArray[i] == sketch.lochPos, "slot " + i);
			moved |= sketch.lochPosArray[i] != sketch.lochPos;
		}
		assertTrue(moved);
		click(385, 10, 53, 20);
		assertEquals(0, sketch.randcheck);
		for (int i = 0; i < 36; i++) {
			assertEquals(sketch.lochPos, sketch.lochPosArray[i]);
		}
	}

	@Test
	void job5DrawnRotation() throws Exception {
		drag(55, 20, 60);
		assertEquals(540, sketch.rot);
		click(448, 10, 42, 20);
		assertEquals(360, sketch.rot);
	}

	@Test
	void job6Segmentation() throws Exception {
		// The segmentation slider lies on row 75; ending the drag at x 74 sets 46 segments.
		drag(75, 20, 74);
		assertEquals(46, sketch.segmentation);
		for (int i = 0; i < 46; i++) {
			assertEquals(sketch.lochPos, sketch.lochPosArray[i], "slot " + i);
		}
		// An even count spread over the full turn is mirror symmetric about the figure's middle.
		assertTrue(asymmetry(screen()) < 1000, "the segments leave a gap");
		click(500, 10, 50, 20);
		assertEquals(36, sketch.segmentation);
	}

	@Test
	void job7DrawMode() throws Exception {
		click(620, 10, 50, 20);
		assertEquals(2, sketch.drawmode);
		assertTrue(bright(screen(), 690, 100, 800, 800, 150) > 100, "no line shapes");
		click(560, 10, 50, 20);
		assertEquals(1, sketch.drawmode);
		assertEquals(0, bright(screen(), 690, 100, 800, 800, 150), "no spheres");
	}

	@Test
	void job8ChooseFigure() throws Exception {
		key('c');
		assertTrue(sketch.chooser);
		// Entering the chooser hides the yellow label.
		assertEquals(0, yellow(screen()), "the label still shows");
		mouse(MouseEvent.MOVE, 300, 500);
		frames(3);
		assertEquals(60, sketch.lochPos);
		assertEquals(50, sketch.innenRadius);
		// Slot 35 is the last of the 36 slots and must take the new lochPos as well.
		assertEquals(60, sketch.lochPosArray[35], "the figure does not follow the mouse");
		// Upper-case C also toggles the chooser, here off, so later mouse moves leave the figure
		// alone.
		key('C');
		assertFalse(sketch.chooser);
		mouse(MouseEvent.MOVE, 100, 100);
		frames(3);
		assertEquals(60, sketch.lochPos);
		assertEquals(50, sketch.innenRadius);
	}

	static String state() {
		// The whole observable state as one string, so that one assertEquals covers every field
		// and every slot.
		return sketch.r + " " + sketch.c + " " + sketch.ra + " " + sketch.randcheck + " " + sketch.rot + " "
				+ sketch.segmentation + " " + sketch.drawmode + " " + sketch.chooser + " " + sketch.lochPos + " "
				+ sketch.innenRadius + " " + Arrays.toString(sketch.lochPosArray);
	}

	@Test
	void ruleClickOutsideOrOtherKeyChangesNothing() throws Exception {
		String before = state();
		// x 57..66 is the gap between the first two buttons (10 + 47 = 57; the next starts at 67).
		click(57, 10, 10, 20);
		click(350, 350, 100, 100);
		// The drag begins beside the rotation slider on its row, so no control is pressed and the
		// following drag is ignored.
		drag(55, 120, 190);
		key('x');
		assertEquals(before, state());
	}

	@Test
	void ruleRerandomRestartsOutsideRange() {
		float[] slots = sketch.lochPosArray;
		// Slots 0 and 1 are pushed just outside the allowed range on the high side, then on the
		// low side; both times rerandom() restarts slot 1 at lochPos.
		Arrays.fill(slots, 0, 2, sketch.lochPosMax + 1);
		sketch.rerandom();
		assertEquals(sketch.lochPos, slots[1]);
		Arrays.fill(slots, 0, 2, -sketch.lochPosMin - 1);
		sketch.rerandom();
		assertEquals(sketch.lochPos, slots[1]);
		Arrays.fill(slots, 0, 2, -sketch.lochPosMin);
		sketch.rerandom();
		// Exactly -lochPosMin lies inside the range, so slot 1 only takes a random step of at most
		// 10.
		assertEquals(-sketch.lochPosMin, slots[1], 10);
		sketch.unrandom();
	}

	@Test
	void ruleSegmentationSliderKeepsRandomizeOn() throws Exception {
		click(325, 10, 50, 20);
		drag(75, 20, 110);
		assertEquals(72, sketch.segmentation);
		assertEquals(1, sketch.randcheck);
		// Slots 36..71 did not exist at 36 segments; slot 71 being non-zero shows the added slots
		// were filled while randomize stayed on.
		assertNotEquals(0, sketch.lochPosArray[71], "the new segments are not filled");
		click(385, 10, 53, 20);
		click(500, 10, 50, 20);
	}
}
