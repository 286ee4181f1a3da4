package unnamed;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Plays one MIDI track at a time, looping, through MMAPI. The id names the track: playing the
 * track already loaded only starts it again.
 */
public final class MusicPlayer {
	private static Player player;
	private static int track = -1;
	private static int level = 100;

	public static void play(int id, String path) throws Exception {
		if (player != null && track == id) {
			player.start();
			return;
		}
		stop();
		InputStream in = MusicPlayer.class.getResourceAsStream(path);
		player = Manager.createPlayer(in, "audio/midi");
		track = id;
		player.realize();
		player.setLoopCount(-1);
		setVolume(level);
		player.start();
	}

	public static void stop() {
		if (player != null) {
			player.close();
			player = null;
			track = -1;
		}
	}

	public static void pause() {
		if (player != null) {
			try {
				player.stop();
			} catch (MediaException e) {
				e.printStackTrace();
			}
		}
	}

	public static void resume() {
		if (player != null) {
			try {
				player.start();
			} catch (MediaException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Level 0 to 100; kept for the next track when nothing plays.
	 */
	public static void setVolume(int volume) {
		level = volume;
		if (player != null) {
			VolumeControl control = (VolumeControl) player.getControl("VolumeControl");
			if (control != null) {
				control.setLevel(level);
			}
		}
	}
}
