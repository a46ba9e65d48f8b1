/*
 * Starts the game on its canvas, pushes the paused state when the host pauses it, and runs the
 * name entry for a new high score on a text box. The box's OK writes the name back and returns to
 * the canvas.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public final class appMIDlet extends MIDlet implements CommandListener
{
	/**
	 * Set as the MIDlet is built; the tests reach its display and host through it.
	 */
	public static appMIDlet instance;
	private GameCanvas canvas;

	public appMIDlet()
	{
		instance = this;
	}
	protected final void startApp()
	{
		// MIDP keeps the current screen across a pause, so only the first start shows the canvas.
		if(canvas == null)
		{
			canvas = new GameCanvas();
			Display.getDisplay(this).setCurrent(canvas);
		}
	}
	protected final void pauseApp()
	{
		// Only a canvas screen that is not paused already is paused, so one pop returns to it.
		if(Display.getDisplay(this).getCurrent() == canvas && GameCanvas.stateHistory[0] != 2)
			GameCanvas.pushState((byte)2);
	}
	protected final void destroyApp(boolean unconditional)
	{
	}
	public final void showRecordScreen()
	{
		TextBox recordBox = new TextBox("请输入您的名字",ShoeGame.highNames[ShoeGame.newEntryIndex],10,TextField.ANY);
		recordBox.addCommand(new Command("确定",Command.OK,1));
		recordBox.setCommandListener(this);
		Display.getDisplay(this).setCurrent(recordBox);
	}
	public final void commandAction(Command c,Displayable d)
	{
		// An empty entry keeps the default name that insertHighScore put there.
		String name = ((TextBox)d).getString();
		if(name.length() > 0)
			ShoeGame.highNames[ShoeGame.newEntryIndex] = name;
		Display.getDisplay(this).setCurrent(canvas);
		// Returns from the name entry state to the one under it, the menu in the tests. The box
		// carries only the OK command, so any command ends the entry.
		GameCanvas.popState();
	}
}
