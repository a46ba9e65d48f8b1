/*
 * Runs the whole game in the emulator and checks each screen and rule through the static fields of
 * ShoeGame, using Play to press keys, park the loop and jump between states. Tests run in name
 * order, and two of them end the MIDlet, so @Before relaunches it whenever its loop has stopped.
 * Most tests build their case by freezing the loop, setting fields and resuming in the state under
 * test.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

/**
 * One test for each job of the game, then the rules those jobs rest on (named after their job).
 * Hammer positions: at spriteY y the hammer strikes y + 18; in level 1 heel 0 spans 255..273,
 * heel 1 237..255, heel 2 219..237, each in thirds of 6, and the foot 189..207 above three heels.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ShoeGameTest
{
	/**
	 * spriteY values whose strike lands at 259, 265 and 271, the top, middle and bottom thirds of
	 * heel 0 (255..273), and at 199 on the foot.
	 */
	static final int HEEL0_TOP = 241, HEEL0_MIDDLE = 247, HEEL0_BOTTOM = 253, FOOT = 181;

	@Before
	public void start()
	{
		Play.start();
		// A purchase left paid by an earlier test would otherwise open gates here.
		Sprite.paid = false;
	}

	@After
	public void stop()
	{
		Sprite.paid = false;
		ShoeGame.musicEnabled = ShoeGame.musicToggle = false;
	}

	@Test
	public void job01StartShowsTheBlinkingTitle()
	{
		// The title is state 5 with images 30 and 31 loaded; blinkTick changing within 300 ms
		// shows the loop is drawing.
		assertEquals(5, GameCanvas.stateHistory[0]);
		Play.waitUntil(() -> Display.getDisplay(appMIDlet.instance).getCurrent() == ShoeGame.gameDisplay);
		assertNotNull(Resources.image((byte)30));
		assertNotNull(Resources.image((byte)31));
		int tick = ShoeGame.blinkTick;
		Play.sleep(300);
		assertNotEquals(tick, ShoeGame.blinkTick);
	}

	@Test
	public void job02TitleGateChargesFourTimesThenOpensTheMenu()
	{
		// This JVM's heap is over 6 MB: the memory check keeps the title where it is.
		Play.press(Play.FIRE);
		Play.sleep(300);
		assertEquals(5, GameCanvas.stateHistory[0]);

		// Behind the check: the SMS prompt and its charges, as the title runs them.
		Play.freeze();
		// paid is still false, so the charge fails: the title stays, nothing is unlocked and its
		// image is kept.
		Play.call("drawSmsPrompt");
		GameCanvas.pushState((byte)13);
		Play.call("handlePurchaseResult");
		assertEquals(5, GameCanvas.stateHistory[0]);
		assertEquals(0, ShoeGame.unlockLevels[3]);
		assertNotNull(Resources.image((byte)30));

		Play.freeze();
		Sprite.paid = true;
		ShoeGame.currentLevel = 0;
		GameCanvas.pushState((byte)13);
		Play.call("handlePurchaseResult");
		assertEquals(6, GameCanvas.stateHistory[0]);
		assertEquals(1, ShoeGame.unlockLevels[3]);

		// Right soft on the title exits.
		Play.freeze();
		Play.call("loadTitleAssets");
		Play.resume(5, 5);
		appMIDlet midlet = appMIDlet.instance;
		Play.press(Play.SOFT_RIGHT);
		// The context becomes null once the host has destroyed the MIDlet; the next test's start
		// launches it again.
		Play.waitUntil(() -> MIDletBridge.getMIDletContext(midlet) == null);
	}

	@Test
	public void job03MenuWrapsAndOpensAnItemAfterItsAnimations()
	{
		Play.menu();
		// Six items, 0 to 5: up from 0 wraps to 5 and down from 5 back to 0.
		Play.press(Play.UP);
		assertEquals(5, ShoeGame.menuIndex);
		Play.press(Play.DOWN);
		assertEquals(0, ShoeGame.menuIndex);
		ShoeGame.menuIndex = 4;
		Play.press(Play.FIRE);
		boolean[] seen = new boolean[5];
		Play.waitUntil(() -> {
			// menuState is sampled on each poll, capped at 4, to prove the opening passed states 1
			// and 2 before help (state 10) came up.
			seen[Math.min(ShoeGame.menuState, 4)] = true;
			return GameCanvas.stateHistory[0] == 10;
		});
		assertTrue(seen[1] && seen[2]);
	}

	@Test
	public void job04TutorialStrikesByItselfThenTheLevelCardStartsLevelOne()
	{
		Play.menu();
		ShoeGame.spriteY = ShoeGame.maxY;
		// Item 0 of a fresh menu starts the tutorial, in state 1 with instructionMode set.
		Play.press(Play.FIRE);
		Play.waitState(1);
		assertTrue(ShoeGame.instructionMode);

		// The lessons wait for the timer; bring it down to each step's mark, between strikes.
		int[] marks = {27, 24, 20, 17, 23, 17, 12, 7, 26, 22, 18, 13};
		boolean[] fell = new boolean[1];
		Play.waitUntil(() -> {
			int step = ShoeGame.tutorialStep, timer = ShoeGame.timer;
			fell[0] |= ShoeGame.fallFrame > 0;
			// The timer is cut only while the countdown runs (below 30), with no strike under way
			// (trackState below 2) and the step still current, so a jump never lands mid-strike or
			// on the next step; step 0 at timer 29 drops to 26.
			if(step < marks.length && timer < 30 && timer >= marks[step] && ShoeGame.trackState < 2 && step == ShoeGame.tutorialStep)
				ShoeGame.timer = marks[step] - 1;
			return GameCanvas.stateHistory[0] == 17;
		});
		assertEquals(11, ShoeGame.tutorialStep);
		assertEquals(6, ShoeGame.instrIndex);
		assertTrue("the lesson on tilted heels ends in a fall", fell[0]);
		// Fire on the level card (17) starts level 0 for real with three lives.
		Play.press(Play.FIRE);
		Play.waitState(1);
		assertFalse(ShoeGame.instructionMode);
		assertEquals(0, ShoeGame.currentLevel);
		assertEquals(3, ShoeGame.lives);
	}

	@Test
	public void job04TutorialSkipsToLevelOne()
	{
		Play.menu();
		Play.press(Play.FIRE);
		Play.waitState(1);
		assertTrue(ShoeGame.instructionMode);
		// Right soft leaves the tutorial straight for level 0, with the timer at a full 30.
		Play.press(Play.SOFT_RIGHT);
		assertFalse(ShoeGame.instructionMode);
		assertEquals(1, GameCanvas.stateHistory[0]);
		assertEquals(30, ShoeGame.timer);
	}

	@Test
	public void job05PlayKnocksOutAHeelWithItsMiddleThird()
	{
		Play.level(0, ShoeGame.maxY);
		// Waits until the hammer man has climbed 20 pixels, so the level is running before the
		// strike.
		Play.waitUntil(() -> ShoeGame.spriteY < ShoeGame.maxY - 20);
		Play.strike(HEEL0_MIDDLE);
		// 99 marks a knocked-out heel: 100 points and no life lost.
		Play.waitUntil(() -> ShoeGame.shoeSlots[0] == 99);
		assertEquals(100, ShoeGame.levelScore);
		assertEquals(3, ShoeGame.lives);
	}

	@Test
	public void job05RulesTopTiltsAndTheOtherSideStraightens()
	{
		Play.level(0, HEEL0_TOP);
		// The top third tilts a heel (1); a bottom strike on it straightens it (0), and a second
		// tilts it the other way (2).
		Play.strike(HEEL0_TOP);
		assertEquals(1, ShoeGame.shoeSlots[0]);
		assertFalse("a tilt loses the 1000 bonus", ShoeGame.bonusArmed);
		Play.strike(HEEL0_BOTTOM);
		assertEquals(0, ShoeGame.shoeSlots[0]);
		Play.strike(HEEL0_BOTTOM);
		assertEquals(2, ShoeGame.shoeSlots[0]);
	}

	@Test
	public void job05RulesKnockingOutUnderATiltedHeelFalls()
	{
		Play.level(1, HEEL0_MIDDLE);
		// Heel 1 is set tilted; knocking out heel 0 beneath it makes the shoe fall, costing a life
		// and 1000 points, and heel 1 is reset once failStep is back at 0.
		ShoeGame.shoeSlots[1] = 1;
		Play.strike(HEEL0_MIDDLE);
		assertTrue(ShoeGame.fallFrame > 0);
		assertEquals(2, ShoeGame.lives);
		Play.waitUntil(() -> ShoeGame.failStep == 0);
		assertEquals(-1000, ShoeGame.score);
		assertEquals(0, ShoeGame.shoeSlots[1]);
	}

	@Test
	public void job05RulesStrikingTheFootCostsALife()
	{
		Play.level(0, FOOT);
		Play.strike(FOOT);
		// A foot strike costs a life and 500 points.
		assertTrue(ShoeGame.footHitFrame > 0);
		assertEquals(2, ShoeGame.lives);
		Play.waitUntil(() -> ShoeGame.failStep == 0);
		assertEquals(-500, ShoeGame.score);
	}

	@Test
	public void job05RulesTheTimerRunningOutCostsALife()
	{
		Play.level(0, ShoeGame.maxY);
		// An empty timer costs a life; the level then restarts in state 1 with the timer refilled.
		ShoeGame.timer = 0;
		Play.waitUntil(() -> ShoeGame.lives == 2);
		Play.waitUntil(() -> ShoeGame.failStep == 0 && ShoeGame.timer > 20);
		assertEquals(1, GameCanvas.stateHistory[0]);
	}

	@Test
	public void job05RulesClearingALevelCountsTheBonusAndUnlocksTheNext()
	{
		Play.level(7, HEEL0_MIDDLE);
		ShoeGame.unlockLevels[3] = 1;
		for(int i = 0; i < 4; i++)
			ShoeGame.shoeSlots[i] = 99;
		// Only heel 4 stands, so one middle strike clears the shoe with the 1000 bonus still
		// armed.
		ShoeGame.shoeSlots[4] = 0;
		ShoeGame.bonusArmed = true;
		Play.strike(HEEL0_MIDDLE);
		Play.waitUntil(() -> ShoeGame.clearStep > 0);
		// Read once clearing starts, as the count uses it: with 25 left the score is 100 + 1000 +
		// 2500 = 3600, and one unlocked level becomes 8.
		int timer = ShoeGame.timer;
		Play.waitState(7);
		assertEquals(100 + 1000 + timer * 100, ShoeGame.score);
		assertEquals(8, ShoeGame.unlockLevels[3]);
	}

	@Test
	public void job06LeaveAndContinueRestoresTheLevel()
	{
		Play.level(2, ShoeGame.maxY);
		ShoeGame.lives = 2;
		ShoeGame.score = 700;
		ShoeGame.timer = 20;
		ShoeGame.shoeSlots[0] = 99;
		// Right soft during play leaves to the menu and keeps the level, so item 0 continues it.
		Play.press(Play.SOFT_RIGHT);
		Play.waitState(6);
		assertTrue("the menu shows continue", ShoeGame.retryMode);
		ShoeGame.menuIndex = 0;
		Play.press(Play.FIRE);
		Play.waitState(1);
		assertEquals(2, ShoeGame.currentLevel);
		assertEquals(2, ShoeGame.lives);
		assertEquals(700, ShoeGame.score);
		assertTrue(ShoeGame.timer >= 19 && ShoeGame.timer <= 20);
		assertEquals(99, ShoeGame.shoeSlots[0]);
	}

	@Test
	public void job07GameOverOffersToContinueThenSettles()
	{
		Play.level(0, ShoeGame.maxY);
		// With levels unlocked, losing the last life lands on the continue offer (14), where left
		// soft plays on with three lives.
		loseLastLife(14);
		Play.press(Play.SOFT_LEFT);
		assertEquals(1, GameCanvas.stateHistory[0]);
		assertEquals(3, ShoeGame.lives);

		loseLastLife(14);
		// Right soft refuses and goes to settlement (18); with scores that can't be beaten, left
		// soft shows no record (19) and then returns to the menu.
		Play.press(Play.SOFT_RIGHT);
		Play.waitState(18);
		ShoeGame.highScores = new int[]{1000000, 1000000, 1000000, 1000000, 1000000};
		Play.press(Play.SOFT_LEFT);
		Play.waitState(19);
		assertFalse(ShoeGame.isNewRecord);
		Play.press(Play.SOFT_LEFT);
		Play.waitState(6);
	}

	@Test
	public void job08NameEntryStoresTheNameOrKeepsTheDefault()
	{
		// Empty scores make any score a record: 900 takes place 0, and 800 below it keeps the
		// default name because the entry was empty.
		ShoeGame.highScores = new int[5];
		assertEquals("Ann", enterName(900, "Ann"));
		assertEquals(0, ShoeGame.newEntryIndex);
		assertEquals("user", enterName(800, ""));
		assertEquals(1, ShoeGame.newEntryIndex);
		assertEquals("Ann", ShoeGame.highNames[0]);
	}

	private static String enterName(int score, String name)
	{
		TextBox box = nameBox(score);
		Display display = Display.getDisplay(appMIDlet.instance);
		box.setString(name);
		// Called directly, as the OK key would; the state is back at the menu before it returns,
		// but the display change may apply later, hence the wait.
		appMIDlet.instance.commandAction(new Command("OK", Command.OK, 1), box);
		assertEquals(6, GameCanvas.stateHistory[0]);
		Play.waitUntil(() -> display.getCurrent() == ShoeGame.gameDisplay);
		return ShoeGame.highNames[ShoeGame.newEntryIndex];
	}

	/** From the score settlement to the name text box of a new record. */
	private static TextBox nameBox(int score)
	{
		Play.freeze();
		ShoeGame.score = score;
		// Settlement reached from play; two left softs pass the result screen (19) into name entry
		// (15), whose box holds the default name.
		Play.resume(18, 1);
		Play.press(Play.SOFT_LEFT);
		Play.waitState(19);
		Play.press(Play.SOFT_LEFT);
		Play.waitState(15);
		Display display = Display.getDisplay(appMIDlet.instance);
		Play.waitUntil(() -> display.getCurrent() instanceof TextBox);
		TextBox box = (TextBox)display.getCurrent();
		assertEquals("user", box.getString());
		return box;
	}

	@Test
	public void job09PurchaseListChargesOrSettles()
	{
		gameOverLocked();
		// The purchase list's four options wrap, so up from 0 gives 3; an unpaid charge then
		// settles the game.
		Play.press(Play.DOWN);
		assertEquals(0, ShoeGame.selectedOption);
		Play.press(Play.UP);
		assertEquals(3, ShoeGame.selectedOption);
		Play.press(Play.SOFT_LEFT);
		Play.waitState(18);

		gameOverLocked();
		Sprite.paid = true;
		Play.press(Play.DOWN);
		// With the charge paid, play restarts at full lives and a zero score.
		Play.press(Play.SOFT_LEFT);
		Play.waitState(1);
		assertEquals(3, ShoeGame.lives);
		assertEquals(0, ShoeGame.score);
	}

	/** The timer runs out on the last life; the game over lands in the given state. */
	private static void loseLastLife(int state)
	{
		ShoeGame.lives = 1;
		ShoeGame.timer = 0;
		Play.waitState(state);
	}

	private static void gameOverLocked()
	{
		Play.level(0, ShoeGame.maxY);
		// With no levels unlocked, the game over opens the purchase list (8) instead of the
		// continue offer.
		ShoeGame.unlockLevels[3] = 0;
		loseLastLife(8);
	}

	@Test
	public void job10LevelSelectStartsTheChosenLevel()
	{
		Play.menu();
		// Three unlocked levels give a list of three; up from the first wraps to index 2, which
		// has five shoes.
		ShoeGame.unlockLevels[3] = 3;
		ShoeGame.menuIndex = 1;
		ShoeGame.levelCursor = 0;
		Play.press(Play.FIRE);
		Play.waitState(9);
		assertEquals(3, ShoeGame.levelCount);
		// menuIndex is kept, so fire from the menu reopens the list.
		Play.press(Play.SOFT_RIGHT);
		Play.waitState(6);
		Play.press(Play.FIRE);
		Play.waitState(9);
		Play.press(Play.UP);
		assertEquals(2, ShoeGame.levelCursor);
		Play.press(Play.FIRE);
		Play.waitState(1);
		assertEquals(2, ShoeGame.currentLevel);
		assertEquals(5, ShoeGame.shoeCount);
	}

	@Test
	public void job11SettingsApplyOrDiscardTheSoundLine()
	{
		Play.menu();
		ShoeGame.menuIndex = 2;
		Play.press(Play.FIRE);
		Play.waitState(11);
		// Right changes only the pending toggle; right soft discards it, and music stays off.
		Play.press(Play.RIGHT);
		assertTrue(ShoeGame.musicToggle);
		Play.press(Play.SOFT_RIGHT);
		Play.waitState(6);
		assertFalse(ShoeGame.musicEnabled);
		assertFalse(ShoeGame.musicToggle);

		Play.press(Play.FIRE);
		Play.waitState(11);
		Play.press(Play.LEFT);
		Play.press(Play.SOFT_LEFT);
		Play.waitState(6);
		assertTrue(ShoeGame.musicEnabled);
	}

	@Test
	public void job12HighScoresListFiveNames()
	{
		Play.menu();
		// A missing fifth name is filled with the default while the scores screen (12) is open.
		ShoeGame.highNames[4] = null;
		ShoeGame.menuIndex = 3;
		Play.press(Play.FIRE);
		Play.waitState(12);
		Play.waitUntil(() -> "user".equals(ShoeGame.highNames[4]));
		assertNotNull(Resources.image((byte)26));
		Play.press(Play.SOFT_RIGHT);
		Play.waitState(6);
	}

	@Test
	public void job13HelpShowsItsImage()
	{
		Play.menu();
		ShoeGame.menuIndex = 4;
		Play.press(Play.FIRE);
		Play.waitState(10);
		// Loaded on entry and unloaded on leaving, its load count back at zero.
		assertNotNull(Resources.image((byte)25));
		Play.press(Play.SOFT_RIGHT);
		Play.waitState(6);
		assertNull(Resources.image((byte)25));
		// The menu ignores right soft, so '3' is pressed and released with nothing clearing it.
		Play.press('3');
		assertFalse(GameCanvas.isKeyHeld(64));
	}

	@Test
	public void job14ClearingLevelEightEndsTheGame()
	{
		Play.freeze();
		// The card after clearing level index 7: fire ends the game with a new record instead of
		// starting another level.
		ShoeGame.currentLevel = 7;
		ShoeGame.highScores = new int[5];
		ShoeGame.score = 5000;
		Play.resume(7, 1);
		Play.press(Play.FIRE);
		Play.waitState(19);
		assertTrue(ShoeGame.isNewRecord);
		assertEquals(5000, ShoeGame.highScores[0]);
		Play.press(Play.SOFT_LEFT);
		Play.waitState(15);
		Display display = Display.getDisplay(appMIDlet.instance);
		Play.waitUntil(() -> display.getCurrent() instanceof TextBox);
		appMIDlet.instance.commandAction(new Command("OK", Command.OK, 1), display.getCurrent());
		assertEquals(6, GameCanvas.stateHistory[0]);
	}

	@Test
	public void job15PauseHoldsTheLevelUntilLeftSoft() throws Exception
	{
		Play.level(0, ShoeGame.maxY);
		MIDletAccess host = MIDletBridge.getMIDletAccess(appMIDlet.instance);
		host.pauseApp();
		// The pause stops the level: once any frame in flight has passed, spriteY holds still.
		assertEquals(2, GameCanvas.stateHistory[0]);
		Play.sleep(200);
		int y = ShoeGame.spriteY;
		Play.sleep(300);
		assertEquals(y, ShoeGame.spriteY);
		GameCanvas canvas = ShoeGame.gameDisplay;
		host.startApp();
		assertSame("no second game on resume", canvas, ShoeGame.gameDisplay);
		host.pauseApp();
		host.startApp();
		Play.press(Play.SOFT_LEFT);
		assertEquals("a second pause is undone by the same one key", 1, GameCanvas.stateHistory[0]);
	}

	@Test
	public void job15PauseDuringNameEntryKeepsTheTextBox() throws Exception
	{
		ShoeGame.highScores = new int[5];
		TextBox box = nameBox(900);
		MIDletAccess host = MIDletBridge.getMIDletAccess(appMIDlet.instance);
		// With the text box current, pauseApp pushes no pause and startApp leaves the box on
		// screen, so the entry completes as before.
		host.pauseApp();
		host.startApp();
		Play.sleep(3 * ShoeGame.frameDelay);
		assertSame(box, Display.getDisplay(appMIDlet.instance).getCurrent());
		box.setString("Bo");
		appMIDlet.instance.commandAction(new Command("OK", Command.OK, 1), box);
		assertEquals(6, GameCanvas.stateHistory[0]);
		assertEquals("Bo", ShoeGame.highNames[0]);
	}

	@Test
	public void job16ExitFromTheMenuOrWithHashEndsTheMidlet()
	{
		Play.menu();
		ShoeGame.menuIndex = 5;
		appMIDlet midlet = appMIDlet.instance;
		Play.press(Play.FIRE);
		// Item 5 ends the MIDlet; start then sees the loop stopped and launches it again so that
		// '#' can be tried.
		Play.waitUntil(() -> MIDletBridge.getMIDletContext(midlet) == null);

		Play.start();
		appMIDlet again = appMIDlet.instance;
		ShoeGame.gameDisplay.keyPressed('#');
		Play.waitUntil(() -> MIDletBridge.getMIDletContext(again) == null);
	}

	@Test
	public void job17SoundFailsWithoutAnAudioDeviceAndTheGameGoesOn()
	{
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Output is captured so the sound error can be checked; the finally restores it even when
		// a wait fails.
		System.setOut(new PrintStream(printed, true));
		try
		{
			Play.level(0, HEEL0_MIDDLE);
			ShoeGame.musicEnabled = true;
			// With music on and no player, loading the sound fails, yet the heel is still knocked
			// out and play stays in state 1.
			ShoeGame.music = null;
			Play.strike(HEEL0_MIDDLE);
			Play.waitUntil(() -> ShoeGame.shoeSlots[0] == 99);
		}
		finally
		{
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("loadMusic::Exception Error"));
		assertEquals(1, GameCanvas.stateHistory[0]);
	}

	@Test
	public void rulesHighScoresStayInOrder()
	{
		ShoeGame.highScores = new int[]{500, 400, 300, 200, 100};
		ShoeGame.highNames = new String[]{"a", "b", "c", "d", "e"};
		// 350 takes place 2 under the default name, pushing 300 and 200 down and 100 out.
		Play.call("insertHighScore", 350);
		assertArrayEquals(new int[]{500, 400, 350, 300, 200}, ShoeGame.highScores);
		assertArrayEquals(new String[]{"a", "b", "user", "c", "d"}, ShoeGame.highNames);
		assertEquals(2, ShoeGame.newEntryIndex);
		// 200 only ties the last score now, and a tie is not a record.
		Play.call("insertHighScore", 200);
		assertFalse(ShoeGame.isNewRecord);
	}

	@Test
	public void rulesStagedPurchaseRemembersPaidSteps()
	{
		ShoeGame.currentLevel = 2;
		ShoeGame.unlockLevels[3] = 0;
		ShoeGame.purchaseFlags[6] = 1;
		ShoeGame.purchaseFlags[7] = 1;
		// An unpaid charge keeps the steps already marked paid and unlocks nothing.
		assertEquals(false, Play.call("tryPurchaseOption", 3));
		assertEquals(1, ShoeGame.purchaseFlags[7]);
		assertEquals(0, ShoeGame.unlockLevels[3]);
		Sprite.paid = true;
		assertEquals(true, Play.call("tryPurchaseOption", 3));
		// Once paid, the flags clear and levels open up to the current level index 2.
		assertEquals(0, ShoeGame.purchaseFlags[6] + ShoeGame.purchaseFlags[7] + ShoeGame.purchaseFlags[8]);
		assertEquals(3, ShoeGame.unlockLevels[3]);
	}
}
