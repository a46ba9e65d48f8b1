/*
 * Keeps the game's images by id, reading each PNG on its first load and dropping it when its load
 * count falls back to zero; release() clears every image and count at once. It also draws numbers
 * by sliding a one-cell clip along a digit strip, and tests two rectangles for overlap.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Resources
{
	// one image for each id, loaded from /<id>.png and kept until each screen that loaded it
	// has unloaded it: the purchase list loads 22 while the level that opened it holds it too
	private static Image[] images;
	private static byte[] loads;

	public static void initialize()
	{
		images = new Image[33];
		loads = new byte[images.length];
	}
	public static void load(int id)
	{
		// The count rises even when loading fails, so every load still needs its unload.
		if(loads[id]++ > 0)
			return;
		try
		{
			images[id] = Image.createImage("/" + id + ".png");
		}
		catch(Exception e)
		{
			System.out.println("Resources.load " + id + ": " + e);
		}
	}
	public static void unload(int id)
	{
		if(loads[id] > 0 && --loads[id] == 0)
			images[id] = null;
	}
	public static Image image(byte id)
	{
		return images[id];
	}
	public static void release()
	{
		for(int i = 0; i < images.length; i++)
		{
			images[i] = null;
			loads[i] = 0;
		}
		System.gc();
	}
	/**
	 * Draws the number from a strip of w x h cells: 0 to 9, then '-'.
	 */
	public static void drawNumber(Image digits,Graphics g,String number,int x,int y,int w,int h)
	{
		for(int i = 0; i < number.length(); i++)
		{
			char c = number.charAt(i);
			int cell = c == '-' ? 10 : c - '0';
			g.setClip(x + i * w,y,w,h);
			// The strip is shifted left by cell widths so only that glyph shows in the clip: for
			// '7' with w 8, 56 pixels.
			g.drawImage(digits,x + i * w - cell * w,y,0);
		}
	}
	public static void drawNumberAligned(Image digits,Graphics g,String number,int x,int y,int w,int h,int cells,boolean right)
	{
		if(right)
			x += (cells - number.length()) * w;
		drawNumber(digits,g,number,x,y,w,h);
	}
	public static boolean hitTest(int x1,int y1,int w1,int h1,int x2,int y2,int w2,int h2)
	{
		return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
	}
}
