package com.cyrenex.runandgun.util;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

public class AudioManager {
	
	/**
	 * Created eagerly when the class loads. The constructor unboxes the saved mute flags, so
	 * "isSoundMuted" and "isMusicMuted" must already be in the save. A missing key gives null, and
	 * unboxing it then throws.
	 */
	public static final AudioManager instance = new AudioManager();
	public Music playingMusic;
	
	public boolean isSoundMuted;
	public boolean isMusicMuted;
	
	private AudioManager() {
		isSoundMuted = SaveManager.instance.loadDataValue("isSoundMuted", boolean.class);
		isMusicMuted = SaveManager.instance.loadDataValue("isMusicMuted", boolean.class);
	}
	
	/**
	 * Defaults are pitch 1 (unchanged) and pan 0 (centred).
	 */
	public void play (Sound sound, float volume) {
		play(sound, volume, 1);
	}
	
	public void play (Sound sound, float volume, float pitch) {
		play(sound, volume, pitch, 0);
	}
	
	public void play (Sound sound, float volume, float pitch, float pan) {
		if (!isSoundMuted) {
			sound.play(volume, pitch, pan);
		}
	}
	
	/**
	 * Only one track is tracked at a time, and starting a new one stops the previous. When music
	 * is muted the current track is stopped and the new one is never started or recorded. Music
	 * started here always loops.
	 */
	public void play (Music music, float volume) {
		if (isMusicMuted) {
			if (playingMusic != null) {
				playingMusic.stop();
			}
		}
		else {
			if (playingMusic != null)
				playingMusic.stop();
			playingMusic = music;
			music.setLooping(true);
			music.setVolume(volume);
			music.play();
		}
	}
	
	public void play (Music music, boolean isLooping, float volume) {
		if (isMusicMuted) {
			if (playingMusic != null) {
				playingMusic.stop();
			}
		}
		else {
			if (playingMusic != null)
				playingMusic.stop();
			playingMusic = music;
			music.setLooping(isLooping);
			music.setVolume(volume);
			music.play();
		}
	}
	
	public void stopMusic() {
		if (playingMusic != null) {
			playingMusic.stop();
		}
	}
}
