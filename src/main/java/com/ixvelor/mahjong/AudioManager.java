/*
 * Keeps one shared current music track and two volumes read from Data's music and sound switches,
 * each either full or silent. The float fields start at 0, so init or updateVolume must run before
 * sounds are heard.
 */
package com.ixvelor.mahjong;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.Disposable;

public class AudioManager implements Disposable {
	public static final AudioManager instance = new AudioManager();
	
	private Music playingMusic;
	
	private float musicVolume;
	private float soundVolume;
	
	private static final float DEFAULT_VOLUME = 1.0f;
	
	private AudioManager() {}
	
	public void init() {
		playingMusic = null;
		updateVolume();
	}
	
	public void play() {
		if (playingMusic != null) {
			playingMusic.setVolume(musicVolume * DEFAULT_VOLUME);
			playingMusic.play();
		}
	}
	
	public void play(Music music) {
		// A new track stops the old one first, while the same track is only restarted when it is
		// not already playing.
		if (playingMusic != music) {
			System.out.println("music is new");
			stop();
			playingMusic = music;
			play();
		} else {
			System.out.println("music is old");
			if (playingMusic.isPlaying()) {
				return;
			} else {
				play();
			}
		}
	}
	
	public void play(Sound sound) {
		sound.play(soundVolume);
	}
	
	public void stop() {
		if (playingMusic != null) {
			playingMusic.stop();
		}
	}

	public void pause() {
		if (playingMusic != null) {
			playingMusic.pause();
		}
	}

	public void updateVolume() {
		musicVolume = Data.instance.musicSwitch.is() ? 1.0f : 0f;
		soundVolume = Data.instance.soundSwitch.is() ? 1.0f : 0f;
		
		// Resumes the current track so a changed music switch takes effect at once.
		play();
	}
	
	@Override
	public void dispose() {
		playingMusic = null;
	}
	
}
