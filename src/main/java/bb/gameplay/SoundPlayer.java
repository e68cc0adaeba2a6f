package bb.gameplay;

import baseball.models.GameState;
import baseball.models.LibraryOptions;
import app.util.GameUtils;

import java.io.File;
import java.util.Random;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;

/**
 * Play sound effects.
 * 
 * This class handles sound effects such as crowd noise, bat sounds, etc.
 */
public final class SoundPlayer {
	/** Sound player instance */
	private static SoundPlayer instance = null;

	/** Our current audio clip */
	private Clip clip;
	
	/** If true, we won't play anything. */
	private boolean muted = false;

	/** Random source for picking sounds */
	private static Random random = new Random();

	/**
	 * Returns an instance of the Sound Player.
	 * 
	 * @return instance of Sound Player
	 */
	public static SoundPlayer getInstance() {
		// The instance is created on first use and reused for every later sound.
		if (instance == null) {
			instance = new SoundPlayer();
		}
		return instance;
	}

	/**
	 * Constructor
	 */
	private SoundPlayer() {
		try {
			// If no audio device is available, clip stays null. playFile replaces the clip before
			// every sound anyway.
			this.clip = AudioSystem.getClip();
		} catch (Exception e) {
			// no audio device: the game goes on silently
		}
	}
	
	/**
	 * Enable or disable sound effects.
	 * 
	 * @param muted If true, disabled sound effects.
	 */
	public final void setMuted(boolean muted) {
		this.muted = muted;
	}
	
	/**
	 * Checks a series of conditions to see if game state acts almost as a mute button.
	 * 
	 * @return If true, sound is essentially disabled
	 */
	private boolean isSilenced() {
		// Is sound disabled in the properties file?
		boolean propertiesSay = LibraryOptions.getStringOrDefault("generalplay.other.enableSounds", "true").equalsIgnoreCase("true");
		
		// How much time will pause between two plays?
		int animation = LibraryOptions.getIntOrDefault("generalplay.other.animationDelay", 120);
		// Sound stays off when both delays are at simulation speed. The defaults of 120 and 500
		// keep sound on, 10 and 200 silence it, and 10 and 300 keep it on.
		int narration = LibraryOptions.getIntOrDefault("generalplay.other.playByPlayDelay", 500);
		
		// If sound is disabled in properties file, OR the user has hit the mute button, OR
		// this is a simulation (timer is at its minimum), don't allow sounds.
		return !propertiesSay || this.muted || (animation <= 10 && narration <= 200);
	}

	/**
	 * Plays suspense noise.
	 * @param state current state of the game
	 */
	public final void playSuspense(GameState state) {
		if(isSilenced()) {
			return;
		}
		
		playFile(state,"./Sounds/Suspense.wav");
		finishPlayback(state);
	}
	
	/**
	 * Plays crowd reaction.
	 * @param state current state of the game
	 */
	public final void playCrowdReaction(GameState state) {
		if(isSilenced()) {
			return;
		}
		
		try {
			// A tie gives a boo, not a cheer.
			boolean cheer = state.getScoreboard().getRuns(1) 
				- state.getScoreboard().getRuns(0) > 0;
			if(cheer) {
				playFile(state,"./Sounds/loudCheer.wav");
			} else {
				playFile(state,"./Sounds/loudBoo.wav");
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		finishPlayback(state);
	}
	
	/**
	 * Plays song. 
	 * 
	 * @param state current state of the game
	 */
	public final void playSeventhInningStretch(GameState state) {
		if(isSilenced()) {
			return;
		}
		
		try {
			playFile(state,"./Sounds/TakeMeOutToTheBallpark.wav");
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		finishPlayback(state);
	}
	
	/**
	 * Plays random fanfare, either Rocky theme or some rumbling noise.
	 * @param state current state of the game
	 */
	public final void playRandomFanfare(GameState state) {
		if(isSilenced()) {
			return;
		}
		
		try {
			// Randomly...
			int pick = random.nextInt(2);
			if(pick == 0) {
				playFile(state,"./Sounds/Rocky.wav");
			} else if(pick == 1) {
				playFile(state,"./Sounds/Rumble.wav");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		finishPlayback(state);
	}
	
	/**
	 * Plays loud bat hitting ball sound.
	 * @param state current state of the game
	 */
	public final void playBatLoud(GameState state) {
		if(isSilenced()) {
			return;
		}
		
		try {
			playFile(state,"./Sounds/batloud.wav");
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		finishPlayback(state);
	}
	
	/**
	 * Plays soft bat hitting ball sound.
	 * @param state current state of the game
	 */
	public final void playBatSoft(GameState state) {
		if(isSilenced()) {
			return;
		}
		
		try {
			playFile(state,"./Sounds/batsoft.wav");
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		finishPlayback(state);
	}
	
	/**
	 * Plays "swing and a miss" sound.
	 * @param state current state of the game
	 */
	public final void playSwingAndMiss(GameState state) {
		if(isSilenced()) {
			return;
		}
		
		try {
			playFile(state,"./Sounds/swingAndMiss.wav");
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		finishPlayback(state);
	}

	/**
	 * Plays groan sound.
	 * @param state current state of the game
	 */
	public final void playGroan(GameState state) {
		if(isSilenced()) {
			return;
		}
		
		try {
			playFile(state,"./Sounds/groan.wav");
		} catch(Exception e) {
			e.printStackTrace();	
		}
		
		finishPlayback(state);
	}
	
	/**
	 * Plays loud boo or cheer, depending on whether side is the home side.
	 * @param state current state of the game
	 */
	public final void playHalfInningCheer(GameState state) {
		if(isSilenced()) {
			return;
		}
		
		try {
			if(state.getBattingSide() == state.getHomeSide()) {
				playFile(state,"./Sounds/loudCheer.wav");	
			} else {
				playFile(state,"./Sounds/loudBoo.wav");
			}
			
			finishPlayback(state);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Loads a sound file into the current clip.
	 * 
	 * @param state current state of the game
	 * @param name string for filename
	 */
	private void playFile(GameState state, String name) {
		// Every call opens a fresh clip. On any failure clip becomes null, so finishPlayback plays
		// nothing.
		if(isSilenced()) {
			return;
		}
		
		try {
			AudioInputStream stream = AudioSystem.getAudioInputStream(
					new File(name));

			this.clip = AudioSystem.getClip();
			this.clip.open(stream);
		} catch(Exception e) {
			// a missing sound file or no audio device: the game goes on silently
			this.clip = null;
		}
	}
	
	/**
	 * Waits for clip to finish; gives up waiting for it to start after 8 seconds.
	 * @param state current state of game
	 */
	private void finishPlayback(GameState state) {
		// We need to start the clip and then wait for it to start playing
		// before we try and wait for it to finish...
		
		if(isSilenced() || this.clip == null) {
			return;
		}
		
		// Playback blocks the calling thread until the clip ends, so every play* method returns
		// only after its sound finishes.
		this.clip.start();
		
		long timeWaited = 0;
		while(!this.clip.isRunning()) {
			try {
				// Wait for clip to start running
				Thread.sleep(10);
				timeWaited += 10;
				
				// If it doesn't start in 8 seconds, stop waiting
				if(timeWaited > 4000 * 2) {
					break;
				}
			} catch (InterruptedException e) {
				// An interrupt is logged and the wait continues.
				e.printStackTrace();
			}
		}
		
		while(this.clip.isRunning()) {
			try {
				// Wait for it to finish
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}	
		}
		
		// Stop and release the clip.
		this.clip.stop();	
		// The clip is closed after each sound. The next playFile opens a new one.
		this.clip.close();
	}
}
