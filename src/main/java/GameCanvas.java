/*
 * A full-screen MIDP canvas that draws into a shared off-screen image, tracks held keys as a bit
 * mask, and keeps a two-slot state history in static fields. The constructor loads the sprite,
 * sets the starting state and then starts a thread running ShoeGame with this canvas. paint only
 * copies the buffer to the screen. Presses set mask bits and releases clear them, with raw key
 * codes matched before the game-action mapping.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends Canvas
{
	public static int width = 240,height = 320;
	/**
	 * Computed once at class load, so later changes to width or height do not update these.
	 */
	public static int halfWidth = width / 2,halfHeight = height / 2;
	public static int displayWidth = 0,displayHeight = 0;
	/**
	 * The buffer stays 240x320; the real display size is only recorded in displayWidth and
	 * displayHeight.
	 */
	public static Image buffer = Image.createImage(width,height);
	public static Graphics bufferGraphics = buffer.getGraphics();
	public static Font font = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_LARGE);
	// [0] is the current state, [1] the previous one
	public static byte[] stateHistory = new byte[2];
	// bit mask of the keys currently held down
	public static int keyState = 0;

	public static Sprite gameSprite;

	public GameCanvas()
	{
		gameSprite = new Sprite(appMIDlet.instance,"/game.png");

		stateHistory[0] = 5;
		// Leaves both slots at 5, so an early popState keeps state 5.
		pushState((byte)5);
		setFullScreenMode(true);
		bufferGraphics.setFont(font);
		displayWidth = getWidth();
		displayHeight = getHeight();
		new Thread(new ShoeGame(this)).start();
	}
	public static void fillScreen(Graphics g,int color)
	{
		// Resetting the clip makes the fill cover the whole buffer even after earlier clipped
		// drawing.
		g.setClip(0,0,GameCanvas.width,GameCanvas.height);
		g.setColor(color);
		g.fillRect(0,0,GameCanvas.width,GameCanvas.height);
	}
	public final void paint(Graphics g)
	{
		g.drawImage(buffer,0,0,0);
	}
	public final void keyPressed(int keyCode)
	{
		switch(keyCode)
		{
		case -1:
		case KEY_NUM2:
			// Bits: 1 up, 2 down, 4 left, 8 right, 16 fire; 32 and 64 cover the remaining raw
			// codes.
			keyState |= 1;
		return;
		case -2:
		case KEY_NUM8:
			keyState |= 2;
		return;
		case -3:
		case KEY_NUM4:
			keyState |= 4;
		return;
		case -4:
		case KEY_NUM6:
			keyState |= 8;
		return;
		case -5:
		case KEY_NUM5:
			keyState |= 16;
		return;
		case -6:
			keyState |= 32;
		return;
		case -7:
		case KEY_NUM3:
			keyState |= 64;
		return;
		case KEY_POUND:
			// Sets the current state directly without pushState, so the previous slot is
			// unchanged.
			stateHistory[0] = 3;
		return;
		case KEY_NUM0:
		return;
		case KEY_NUM1:
		return;
		case KEY_STAR:
		return;
		}

		// Only codes not matched above reach the game-action lookup; KEY_NUM0, KEY_NUM1 and
		// KEY_STAR return first and never do.
		switch(getGameAction(keyCode))
		{
		case UP:
			keyState |= 1;
		return;
		case LEFT:
			keyState |= 4;
		return;
		case RIGHT:
			keyState |= 8;
		return;
		case DOWN:
			keyState |= 2;
		return;
		case FIRE:
			keyState |= 16;
		return;
		}
	}
	public final void keyReleased(int keyCode)
	{
		switch(keyCode)
		{
		case -1:
		case KEY_NUM2:
			// -2 is ~1, so only bit 1 is cleared; likewise -3 clears 2, -5 clears 4, and so on.
			keyState &= -2;
		return;
		case -2:
		case KEY_NUM8:
			keyState &= -3;
		return;
		case -3:
		case KEY_NUM4:
			keyState &= -5;
		return;
		case -4:
		case KEY_NUM6:
			keyState &= -9;
		return;
		case -5:
		case KEY_NUM5:
			keyState &= -17;
		return;
		case -6:
			keyState &= -33;
		return;
		case -7:
		case KEY_NUM3:
			keyState &= -65;
		return;
		}
	
		switch(getGameAction(keyCode))
		{
		case UP:
			keyState &= -2;
		return;
		case LEFT:
			keyState &= -5;
		return;
		case RIGHT:
			keyState &= -9;
		return;
		case DOWN:
			keyState &= -3;
		return;
		case FIRE:
			keyState &= -17;
		return;
		}
	}
	public static boolean isKeyHeld(int keys)
	{	
		// True only if every requested bit is held: keys 5 needs both up and left, and keys 0 is
		// always true.
		if((keyState & keys) == keys)
			return true;
		return false;
	}
	public static void clearKeys()
	{
		keyState = 0;
	}
	public static void pushState(byte state)
	{
		// Only one level deep; each push discards the older previous state.
		stateHistory[1] = stateHistory[0];
		stateHistory[0] = state;
	}
	public static void popState()
	{
		// The previous slot is left as is, so repeated pops give the same state.
		stateHistory[0] = stateHistory[1];
	}
}
