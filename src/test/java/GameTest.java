/*
 * Plays whole rounds through the Engine with its own thread stopped. Each test presses keys
 * through Phone and calls tick itself, one 60 ms step per call. newGame opens a fresh menu, picks
 * its first item and waits out the round's starting state 20. steer plays as a player would,
 * moving toward the lane of the soonest landing that checkHit reports. The tests cover finishing a
 * level and saving it, losing a life, and pausing through the menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * Rounds as the program runs them: picked from the menu and ticked by the Engine.
 */
public class GameTest {
    private static final int[] lanes = {55296, 99328, 143360};

    private static GameScreen newGame(Engine engine) throws Exception {
        // The next tick opens the menu without Resume, so its first item is New game.
        Engine.nextScreen = 40;
        engine.tick(60);
        // Press and release both come before the tick; pressed keeps the bit until the tick moves
        // it into down.
        Phone.press(engine, Canvas.FIRE);
        engine.tick(60);
        GameScreen round = (GameScreen) Phone.field(engine, "screen");
        assertNotNull(round);
        for (int i = 0; i < 300 && GameScreen.screenState == 20; ++i) {
            engine.tick(60);
        }
        assertEquals(0, GameScreen.screenState);
        return round;
    }

    /** Presses toward the lane where the next object lands, as a player would. */
    private static void steer(Engine engine, GameScreen round) throws Exception {
        int lane = -1;
        int soonest = Integer.MAX_VALUE;
        for (Actor actor : (Actor[]) Phone.field(round, "actors")) {
            for (int x : lanes) {
                int left = actor.checkHit(x);
                if (left != -1 && left < soonest) {
                    soonest = left;
                    lane = x;
                }
            }
        }
        // Nothing is pressed when no landing is pending (lane -1) or the player already stands in
        // the lane.
        if (lane > round.player.x) {
            Phone.press(engine, Canvas.RIGHT);
        } else if (lane != -1 && lane < round.player.x) {
            Phone.press(engine, Canvas.LEFT);
        }
    }

    @Test
    public void deliveriesLowerTheQuotaUntilTheRoundEndsAndTheLevelReachedIsSaved() throws Exception {
        Engine engine = Phone.stepped();
        // Progress is cleared so that the save is checked from zero; the emulator keeps its record
        // stores in memory.
        Engine.savedLevel = 0;
        Engine.unlockedLevel = 0;
        GameScreen round = newGame(engine);
        int delivered = 0;
        for (int i = 0; i < 5000 && GameScreen.screenState == 0; ++i) {
            steer(engine, round);
            engine.tick(60);
            int count = (Integer) Phone.field(round, "delivered");
            // Deliveries rise by at most one per tick.
            assertTrue(count == delivered || count == delivered + 1);
            delivered = count;
        }
        // State 30 ends the round after eight deliveries with all three lives left.
        assertEquals(30, GameScreen.screenState);
        assertEquals(8, delivered);
        assertEquals(3, Phone.field(round, "lives"));

        // The results panel opens, pays the level bonus and closes while fire is held.
        for (int i = 0; i < 100 && engine.panelState != 2; ++i) {
            engine.tick(60);
        }
        // keyPressed sets the held bit that fireHeld reads; it stays set until keyReleased.
        engine.keyPressed(engine.getKeyCode(Canvas.FIRE));
        for (int i = 0; i < 100 && GameScreen.screenState == 30; ++i) {
            engine.tick(60);
        }
        engine.keyReleased(engine.getKeyCode(Canvas.FIRE));
        assertEquals(20, GameScreen.screenState);
        assertEquals(1, GameScreen.difficulty);

        // Another run's Engine reads the level back and offers it with Continue, the second item.
        Engine.savedLevel = 0;
        Engine.unlockedLevel = 0;
        // The constructor reads savedLevel and unlockedLevel back from the record store.
        Engine next = new Engine((Shell) MIDletBridge.getCurrentMIDlet());
        assertEquals(1, Engine.savedLevel);
        GameScreen.difficulty = 0;
        // DOWN maps to bit 16, which moves the choice from New game to Continue.
        Phone.press(next, Canvas.DOWN);
        next.tick(60);
        Phone.press(next, Canvas.FIRE);
        next.tick(60);
        assertNotNull(Phone.field(next, "screen"));
        assertEquals(1, GameScreen.difficulty);
    }

    @Test
    public void aMissCostsALife() throws Exception {
        Engine engine = Phone.stepped();
        GameScreen round = newGame(engine);
        // Without steering, the player stays put and the first object misses.
        for (int i = 0; i < 200 && GameScreen.screenState == 0; ++i) {
            engine.tick(60);
        }
        assertEquals(1, GameScreen.screenState);
        assertEquals(2, Phone.field(round, "lives"));
    }

    @Test
    public void fireOpensTheMenuAndResumeContinuesTheSameRound() throws Exception {
        Engine engine = Phone.stepped();
        GameScreen round = newGame(engine);
        engine.tick(60);
        Actor flying = null;
        for (Actor actor : (Actor[]) Phone.field(round, "actors")) {
            if (actor.state != -1) {
                flying = actor;
            }
        }
        assertNotNull(flying);

        Phone.press(engine, Canvas.FIRE);
        engine.tick(60);
        assertEquals(0, ((int[]) Phone.field(engine, "menu"))[0]);
        int y = flying.y;
        for (int i = 0; i < 10; ++i) {
            engine.tick(60);
        }
        // While the menu is shown, tick updates the menu instead of the screen, so nothing moves.
        assertEquals(y, flying.y);

        Phone.press(engine, Canvas.FIRE);
        engine.tick(60);
        assertNull(Phone.field(engine, "menu"));
        // Resume leaves the paused round in place instead of building a new one.
        assertSame(round, Phone.field(engine, "screen"));
        engine.tick(60);
        assertTrue(flying.y != y);
    }
}
