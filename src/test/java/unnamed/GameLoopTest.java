/*
 * Tests GameLoop on its own thread, with a painter thread rendering frames, using test scenes that
 * log each load and leave to a shared list and count their updates and key masks. It checks the
 * screen size, key mapping, and scene switching: a new scene is only queued, and the old one
 * leaves before the root and the new one load. It also checks that no updates run while paused.
 * The loop and the painter are stopped at the end whatever the outcome.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.junit.BeforeClass;
import org.junit.Test;

public class GameLoopTest {
	/**
	 * Shared by all scenes, so the order of their load and leave calls can be checked in one
	 * sequence.
	 */
	private static final Vector log = new Vector();

	static class Scene extends SubScene {
		final String name;
		/**
		 * volatile because the loop thread writes these counters while the test thread polls them.
		 */
		volatile int updates;
		volatile int keys;

		Scene(GameLoop loop, String name) {
			super(loop);
			this.name = name;
		}

		public void load() {
			log.addElement(name + ".load");
		}

		public void onLeave() {
			log.addElement(name + ".leave");
		}

		public void onKeyPressed(int keyMask) {
			keys |= keyMask;
		}

		public void onKeyReleased(int keyMask) {
		}

		public void paint(Graphics g) {
		}

		public void update() {
			updates++;
		}
	}

	@BeforeClass
	public static void device() {
		// Sets up the emulator's device, which a Canvas needs.
		org.microemu.app.Headless.main(new String[] { "--resizableDevice", "240", "320" });
	}

	private static void waitFor(Scene scene, int updates) throws InterruptedException {
		// Polls for at most 200 x 10 ms, about two seconds; a timeout fails no test by itself, the
		// assertions after the call do.
		for (int i = 0; i < 200 && scene.updates < updates; ++i) {
			Thread.sleep(10);
		}
	}

	@Test
	public void queuedSceneIsEnteredAfterTheOldOneIsLeft() throws Exception {
		Canvas canvas = new Canvas() {
			protected void paint(Graphics g) {
			}
		};
		MIDlet midlet = new MIDlet() {
			protected void startApp() {
			}

			protected void pauseApp() {
			}

			protected void destroyApp(boolean unconditional) {
			}
		};
		final GameLoop loop = new GameLoop(midlet, canvas, 40, 240, 320);
		// The constructor's width and height arguments set the static screen size.
		assertEquals(240, Screen.width);
		assertEquals(320, Screen.height);
		Scene root = new Scene(loop, "root");
		Scene first = new Scene(loop, "first");
		Scene second = new Scene(loop, "second");
		loop.setRootScene(root);
		loop.setScene(first);
		// Stands in for the canvas: each paint releases the loop for its next frame.
		final Graphics g = Image.createImage(240, 320).getGraphics();
		Thread painter = new Thread() {
			public void run() {
				while (!isInterrupted()) {
					loop.render(g);
					try {
						Thread.sleep(5);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		painter.start();
		loop.start();
		try {
			waitFor(first, 2);
			assertTrue(first.isActive());

			// The key code -5 reaches the scene as the FIRE mask.
			loop.keyPressed(-5);
			waitFor(first, first.updates + 2);
			assertEquals(Keys.FIRE, first.keys);

			loop.setScene(second);
			// setScene only queues the switch; the load happens later on the loop thread.
			assertFalse(log.contains("second.load"));
			waitFor(second, 1);
			int firstUpdates = first.updates;
			assertTrue(second.isActive());
			// The switch makes second the root scene's parent.
			assertEquals(second, root.getParent());
			assertEquals("first.load", log.elementAt(0));
			assertEquals("first.leave", log.elementAt(1));
			assertEquals("root.load", log.elementAt(2));
			assertEquals("second.load", log.elementAt(3));
			waitFor(second, second.updates + 2);
			// The left scene gets no further updates once second is running.
			assertEquals(firstUpdates, first.updates);

			// Paused, the loop runs no update until it resumes.
			loop.pause();
			// The first sleep lets any frame already under way finish before the count is taken.
			Thread.sleep(100);
			int pausedUpdates = second.updates;
			Thread.sleep(200);
			assertEquals(pausedUpdates, second.updates);
			loop.resume();
			waitFor(second, pausedUpdates + 2);
			assertTrue(second.updates > pausedUpdates);
		} finally {
			// The loop is stopped before the painter is interrupted, even when an assertion fails.
			loop.stop();
			painter.interrupt();
		}
	}
}
