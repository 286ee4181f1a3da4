/*
 * Singleton that tracks a volume level and starts, stops, pauses or resumes the sound.mid track
 * through MusicPlayer.
 */
package unnamed;

// 音频管理器
public final class SoundManager{
	private static SoundManager instance;
	private int volume;
	private boolean musicOn= false;

	public SoundManager(){
		volume= 0;
	}

	public static SoundManager getInstance(){
		if(instance== null){
			instance= new SoundManager();
		}
		return instance;
	}

	public final void setVolume(int volume){
		this.volume= volume;
		// Volume is scaled by 20 for the player, so level 5 sends 100.
		MusicPlayer.setVolume(volume * 20);
		// Zero stops playback if it was on; any other level restarts the track through startMusic.
		if(this.volume==0){
			if (musicOn){
				musicOn= false;
				MusicPlayer.stop();
			}
		}else{
			startMusic();
		}
	}

	public final int getVolume(){
		return volume;
	}

	public final void startMusic(){
		if(volume!= 0){
			musicOn= true;
		}
		if(musicOn){
			try{
				MusicPlayer.play(0, "/sound/sound.mid");
			}catch(final Exception e){
				e.printStackTrace();
			}
		}
	}

	public final void setPaused(boolean paused){
		if(musicOn){
			if(paused){
				MusicPlayer.pause();
			}else{
				MusicPlayer.resume();
			}
		}
	}

}
