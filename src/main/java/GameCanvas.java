import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends Canvas
{
	public static int width = 240,height = 320;
	public static int halfWidth = width / 2,halfHeight = height / 2;
	public static int displayWidth = 0,displayHeight = 0;
	public static Image buffer = Image.createImage(width,height);
	public static Graphics bufferGraphics = buffer.getGraphics();
	public static Font font = Font.getFont(0,0,16);
	// [0] is the current state, [1] the previous one
	public static byte[] stateHistory = new byte[2];
	// bit mask of the keys currently held down
	public static int keyState = 0;

	public static Sprite gameSprite;

	public GameCanvas()
	{
		gameSprite = new Sprite(appMIDlet.instance,"/game.png");

		// Both slots start at 5, so a popState before any other push still leaves state 5.
		stateHistory[0] = 5;
		pushState((byte)5);
		setFullScreenMode(true);
		bufferGraphics.setFont(font);
		displayWidth = getWidth();
		displayHeight = getHeight();
		Thread t1 = new Thread(new ShoeGame(this));
		t1.start();
	}
	public static void fillScreen(Graphics buffer_graphics,int color)
	{
		// The clip is reset first so an earlier narrower clip does not limit the fill.
		buffer_graphics.setClip(0,0,GameCanvas.width,GameCanvas.height);
		buffer_graphics.setColor(color);
		buffer_graphics.fillRect(0,0,GameCanvas.width,GameCanvas.height);
	}
	public final void paint(Graphics g)
	{
		g.drawImage(buffer,0,0,0);
	}
	public final void keyPressed(int param1)
	{
		switch(param1)
		{
		case -1:
		case 50:
			keyState |= 1;
		return;
		case -2:
		case 56:
			keyState |= 2;
		return;
		case -3:
		case 52:
			keyState |= 4;
		return;
		case -4:
		case 54:
			keyState |= 8;
		return;
		case -5:
		case 53:
			keyState |= 16;
		return;
		case -6:
			keyState |= 32;
		return;
		case -7:
		case 51:
			keyState |= 64;
		return;
		case 35:
			stateHistory[0] = 3;
		return;
		case 48:
		return;
		case 49:
		return;
		case 42:
		return;
		}

		// Only codes not matched above reach the game-action lookup; 48, 49 and 42 return first
		// and never do.
		int k = getGameAction(param1);
	
		switch(k)
		{
		// MIDP game actions: UP=1, LEFT=2, RIGHT=5, DOWN=6, FIRE=8.
		case 1:
			keyState |= 1;
		return;
		case 2:
			keyState |= 4;
		return;
		case 5:
			keyState |= 8;
		return;
		case 6:
			keyState |= 2;
		return;
		case 8:
			keyState |= 16;
		return;
		}
	}
	public final void keyReleased(int param1)
	{
		switch(param1)
		{
		case -1:
		case 50:
			// Each negative mask is the complement of one bit, e.g. -5 is ~4 and clears only bit
			// 4.
			keyState &= -2;
		return;
		case -2:
		case 56:
			keyState &= -3;
		return;
		case -3:
		case 52:
			keyState &= -5;
		return;
		case -4:
		case 54:
			keyState &= -9;
		return;
		case -5:
		case 53:
			keyState &= -17;
		return;
		case -6:
			keyState &= -33;
		return;
		case -7:
		case 51:
			keyState &= -65;
		return;
		}
	
		int k = getGameAction(param1);
	
		switch(k)
		{
		case 1:
			keyState &= -2;
		return;
		case 2:
			keyState &= -5;
		return;
		case 5:
			keyState &= -9;
		return;
		case 6:
			keyState &= -3;
		return;
		case 8:
			keyState &= -17;
		return;
		}
	}
	public static boolean isKeyHeld(int keys)
	{	
		// True only if every requested bit is held; isKeyHeld(0) is always true.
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
		stateHistory[1] = stateHistory[0];
		stateHistory[0] = state;
	}
	/**
	 * History is one level deep, so a second pop leaves both slots equal.
	 */
	public static void popState()
	{
		stateHistory[0] = stateHistory[1];
	}
}
