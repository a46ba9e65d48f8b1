// Stand-in for the carrier's SMS billing service, which is not rebuilt here.
// It sends no message and always answers unpaid; only a test's own call may set paid.
import javax.microedition.midlet.MIDlet;

public final class Sprite
{
	// Set only by tests; nothing in the game, its settings or its start sets it.
	public static boolean paid = false;

	public Sprite(MIDlet midlet,String image)
	{
	}
	public final boolean pay(int fee,boolean confirm)
	{
		return paid;
	}
}
