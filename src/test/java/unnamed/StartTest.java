package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import arpg.ARPGMidlet;
import arpg.GameCanvas;

/**
 * Starts the game in a headless MicroEmulator at 240x320 and plays the start and the title menu
 * with the emulator's key codes. The two tests share the one MIDlet, in name order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {
	private static boolean started;

	private static Object field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	// The field's value once it equals the expected one, or its value after two seconds.
	private static Object fieldSoon(Object owner, String name, Object expected) throws Exception {
		for (int i = 0; i < 200 && !expected.equals(field(owner, name)); ++i) {
			Thread.sleep(10);
		}
		return field(owner, name);
	}

	private static Screen scene() throws Exception {
		return (Screen) field(GameCanvas.game, "scene");
	}

	// Waits until an active scene of the class runs, noting whether another class was seen first.
	private static Screen waitFor(Class kind) throws Exception {
		for (int i = 0; i < 1000; ++i) {
			Screen s = scene();
			if (kind.isInstance(s) && s.isActive()) {
				return s;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("no " + kind.getName() + " but " + scene());
	}

	private static void press(int code) throws Exception {
		GameCanvas.game.keyPressed(code);
		Thread.sleep(150);
		GameCanvas.game.keyReleased(code);
		Thread.sleep(150);
	}

	private static void start() {
		if (!started) {
			started = true;
			org.microemu.app.Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system",
					"--resizableDevice", "240", "320", "arpg.ARPGMidlet" });
		}
	}

	@Test
	public void a_startShowsLogoThenSoundSettingThenTitle() throws Exception {
		start();
		waitFor(FlashScreen.class);
		waitFor(VolumeScreen.class);
		press(-2);
		press(-5);
		waitFor(HelpAboutScreen.class);
		assertEquals(0, SoundManager.getInstance().getVolume());

		ARPGMidlet midlet = (ARPGMidlet) MIDletBridge.getCurrentMIDlet();
		midlet.pauseApp();
		assertEquals(Boolean.TRUE, field(GameCanvas.game, "paused"));
		midlet.startApp();
		assertEquals(Boolean.FALSE, field(GameCanvas.game, "paused"));

		// With music on, pausing stops the title music and resuming starts it again.
		SoundManager.getInstance().setVolume(1);
		Field f = MusicPlayer.class.getDeclaredField("player");
		f.setAccessible(true);
		Player player = (Player) f.get(null);
		midlet.pauseApp();
		assertTrue(player.getState() != Player.STARTED);
		midlet.startApp();
		assertEquals(Player.STARTED, player.getState());
		SoundManager.getInstance().setVolume(0);
	}

	@Test
	public void b_titleMenuOpensPanelsSoundAndExits() throws Exception {
		start();
		Screen title = waitFor(HelpAboutScreen.class);
		press(-2);
		press(-2);
		press(-2);
		press(-5);
		assertEquals(Boolean.TRUE, fieldSoon(title, "contentOpen", Boolean.TRUE));
		// back while the scroll key is still held stops the scroll
		GameCanvas.game.keyPressed(-4);
		Thread.sleep(150);
		press(-7);
		assertEquals(Boolean.FALSE, fieldSoon(title, "contentOpen", Boolean.FALSE));
		assertEquals(Integer.valueOf(0), fieldSoon(title, "scrollDirection", Integer.valueOf(0)));
		GameCanvas.game.keyReleased(-4);

		press(-1);
		press(-5);
		waitFor(VolumeScreen.class);
		press(-6);
		assertSame(title, waitFor(HelpAboutScreen.class));
		assertTrue(SoundManager.getInstance().getVolume() > 0);

		press(-2);
		press(-2);
		press(-2);
		press(-5);
		assertSame(title, scene());
		// Exit ends the MIDlet: the emulator goes back to its launcher.
		MIDlet midlet = MIDletBridge.getCurrentMIDlet();
		press(-2);
		press(-5);
		for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() == midlet; ++i) {
			Thread.sleep(20);
		}
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
	}
}
