/*
 * Drives the game from tests inside MicroEmulator. start launches it headless, and press and
 * strike feed keys to the canvas and wait for the loop to read them. freeze parks the loop so a
 * test can set ShoeGame fields before resume writes the state history to continue from. Every wait
 * polls static game fields and fails after 30 seconds, and call reaches the game's private static
 * methods by name.
 */
import java.lang.reflect.Method;

import org.microemu.app.Headless;

/**
 * Runs the MIDlet in MicroEmulator, in this JVM, and drives it as the host does: keys go to
 * the canvas, and the game's own loop thread does the rest.
 */
final class Play
{
	/**
	 * Key codes the canvas receives for the arrows, fire and the two soft keys.
	 */
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

	private static boolean started;

	/** Starts the MIDlet, or starts it again once its loop has ended. */
	static void start()
	{
		// The game's classes are loaded only once the emulator is up: they draw from their first line.
		if(!started || GameCanvas.stateHistory[0] == 3)
		{
			if(started)
				ShoeGame.gameDisplay = null;
			started = true;
			// The system class loader makes the MIDlet share these classes with the test, so the
			// static fields read here are the game's own.
			Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system", "appMIDlet"});
			waitUntil(() -> ShoeGame.gameDisplay != null && GameCanvas.stateHistory[0] == 5);
		}
	}

	/** Holds the key until the frame that reads it has run, then lets that frame finish. */
	static void press(int code)
	{
		ShoeGame.gameDisplay.keyPressed(code);
		long end = System.currentTimeMillis() + 400;
		while(GameCanvas.keyState != 0 && System.currentTimeMillis() < end)
			sleep(10);
		ShoeGame.gameDisplay.keyReleased(code);
		sleep(ShoeGame.frameDelay);
	}

	static void waitState(int state)
	{
		waitUntil(() -> GameCanvas.stateHistory[0] == state);
	}

	static void waitUntil(java.util.function.BooleanSupplier done)
	{
		long end = System.currentTimeMillis() + 30000;
		while(!done.getAsBoolean())
		{
			if(System.currentTimeMillis() > end)
				throw new AssertionError("timed out; state " + GameCanvas.stateHistory[0]);
			sleep(10);
		}
	}

	/** Parks the loop in state 15, where run() does nothing, so fields can be set between frames. */
	static void freeze()
	{
		GameCanvas.pushState((byte)15);
		// Three frame delays let a frame already running finish before fields are touched, and
		// clearKeys drops any key it left held.
		sleep(3 * ShoeGame.frameDelay);
		GameCanvas.clearKeys();
	}

	static void resume(int state, int previous)
	{
		// The previous state is written first, so the state the loop switches to already has it.
		GameCanvas.stateHistory[1] = (byte)previous;
		GameCanvas.stateHistory[0] = (byte)state;
	}

	/** The main menu, as the title screen opens it once the game is unlocked. */
	static void menu()
	{
		freeze();
		ShoeGame.unlockLevels[3] = 8;
		ShoeGame.menuIndex = 0;
		ShoeGame.retryMode = false;
		call("loadMenuAssets");
		resume(6, 5);
	}

	/** Level n, started as the level card's fire starts it, with the hammer man parked at y. */
	static void level(int n, int y)
	{
		freeze();
		ShoeGame.unlockLevels[3] = 8;
		ShoeGame.instructionMode = false;
		ShoeGame.musicEnabled = false;
		ShoeGame.currentLevel = n;
		ShoeGame.lives = 3;
		ShoeGame.score = 0;
		ShoeGame.trackState = ShoeGame.prevTrackState = 0;
		ShoeGame.spriteY = y;
		call("startGame");
		resume(1, 17);
	}

	/** Parks the hammer man at y and strikes there, then waits for the hit to be judged. */
	static void strike(int y)
	{
		freeze();
		ShoeGame.spriteY = y;
		ShoeGame.trackState = ShoeGame.prevTrackState = 0;
		ShoeGame.gameDisplay.keyPressed(FIRE);
		resume(1, 1);
		waitUntil(() -> ShoeGame.trackState == 5 || ShoeGame.trackState < 2 && GameCanvas.keyState == 0);
		ShoeGame.gameDisplay.keyReleased(FIRE);
		sleep(2 * ShoeGame.frameDelay);
	}

	static Object call(String name, Object... args)
	{
		try
		{
			// Takes the first declared method of that name, without checking its arguments, and
			// calls it as static.
			for(Method m : ShoeGame.class.getDeclaredMethods())
				if(m.getName().equals(name))
				{
					m.setAccessible(true);
					return m.invoke(null, args);
				}
		}
		catch(Exception e)
		{
			throw new RuntimeException(e);
		}
		throw new IllegalArgumentException(name);
	}

	static void sleep(long ms)
	{
		try
		{
			Thread.sleep(ms);
		}
		catch(InterruptedException e)
		{
			throw new RuntimeException(e);
		}
	}
}
