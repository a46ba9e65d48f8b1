/*
 * Plays frame animations from a sprite sheet. The constructor reads a .dat description, takes the
 * sheet through the counted load in Resources, and starts animation 0 looping. Each paint draws
 * the current frame through a frame-sized clip and then steps on, so frames advance once per
 * paint. setAnimation restarts from frame 0 and clears finished.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Sprite2
{
	// set once a non-looping animation has shown its last frame
	public boolean finished = false;
	private Image sheet;
	private int frameWidth = 0,frameHeight = 0;
	// frame numbers in the sheet, one row for each animation
	private byte[][] animations;
	private byte[] frames;
	private int frame = 0;
	private boolean loop = true;

	/**
	 * Reads the .dat file: image id, frame width and height, the number of animations, and
	 * for each its frame count and frame numbers.
	 */
	public Sprite2(String file)
	{
		try
		{
			DataInputStream in = new DataInputStream(getClass().getResourceAsStream(file));
			byte id = in.readByte();
			Resources.load(id);
			sheet = Resources.image(id);
			frameWidth = in.readShort();
			frameHeight = in.readShort();
			animations = new byte[in.readByte()][];
			for(int i = 0; i < animations.length; i++)
			{
				animations[i] = new byte[in.readByte()];
				in.readFully(animations[i]);
			}
			in.close();
		}
		catch(Exception e)
		{
			System.out.println("Sprite2 " + file + ": " + e);
		}
		setAnimation(0,true);
	}
	public final void setAnimation(int animation,boolean loop)
	{
		frames = animations[animation];
		this.loop = loop;
		frame = 0;
		finished = false;
	}
	public final void startAnimation(int animation,boolean loop)
	{
		setAnimation(animation,loop);
	}
	public final void paint(Graphics g,int x,int y)
	{
		int cell = frames[frame];
		// Cells are numbered row by row: on a 64-wide sheet with 16-wide frames, cell 7 is column
		// 3, row 1, so the sheet is drawn 48 left and one frame height up.
		int columns = sheet.getWidth() / frameWidth;
		g.setClip(x,y,frameWidth,frameHeight);
		g.drawImage(sheet,x - cell % columns * frameWidth,y - cell / columns * frameHeight,0);
		if(frame < frames.length - 1)
			frame++;
		else if(loop)
			frame = 0;
		else
			finished = true;
	}
}
