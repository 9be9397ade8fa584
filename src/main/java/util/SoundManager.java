/*
 * Plays one MIDI track at a time, read from /mid/<id>.mid, and only while soundOn is true, which
 * starts false. loadMusic records the track id and loop flag even when sound is off, and playMusic
 * loads that track whenever no player is held, so the two may be called in either order. stopMusic
 * stops and closes the player and clears it, so the next playMusic loads afresh.
 */
package util;

import device.Util;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public class SoundManager {
	public Hashtable musicMap = new Hashtable();
	public Hashtable playerMap = new Hashtable();
	private byte soundId;
	private byte loop;
	private boolean soundOn=false;
	
	private String musicPath="/mid/";
	public byte getLoop() {
		return loop;
	}
	public void setLoop(byte loop) {
		this.loop = loop;
	}
	// 只有这个是唯一的
    public static SoundManager soundplay;
    private Player player;
 

    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static SoundManager getInstance(){
        if (soundplay==null) {
            soundplay=new SoundManager();

        }
        return soundplay;
    }
    public boolean getSoundOn(){
    	return soundOn;
    }
    public void setSoundOn(boolean b){
    	soundOn = b;
    }
	public SoundManager() {
	}

	public void loadMusic(byte i, byte loop) {
		soundId = i;
		this.loop = loop;
		if (soundOn) {			
			if (player != null) {
				//如果上次的音乐还在播放，那么停止之前的音乐
				stopMusic();
			}
			try {
				// A track id of 3 opens /mid/3.mid.
				String path =musicPath+ i + ".mid";
				player = Manager.createPlayer(Util.getResourceAsStream(path), "audio/midi");
				player.realize();
			} catch (MediaException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 开始播放音乐
	 */
	public void playMusic() {
		if (soundOn) {
			// Music recorded while sound was off, or stopped since, is loaded now.
			if (player == null) {
				loadMusic(soundId, loop);
			}
			// Only a loop value of -1 loops forever; any other value keeps the player's default
			// single play.
			if(loop==-1){
				player.setLoopCount(-1);
			} 				
			try {
				player.deallocate();
				player.start();
			} catch (MediaException e) {
				e.printStackTrace();
			}
		}


	}

	/**
	 * 停止音乐播放
	 */
	public void stopMusic() {
		if (player != null) {
			try {
				player.stop();
				player.close();
				player = null;
			} catch (IllegalStateException e) {
			
			} catch (MediaException e) {
			}

		}
	}
	public byte getSoundId() {
		return soundId;
	}
	public void setSoundId(byte soundId) {
		this.soundId = soundId;
	}

}
