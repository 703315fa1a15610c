/*
 * Starts the phone shell, then checks the engine is shown and its static tick counter rises during
 * a short sleep.
 */
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ShellTest {
    @Test
    public void theMidletShowsTheEngineAndItTicks() throws Exception {
        Engine engine = Phone.start();
        int before = Engine.ticks;
        Thread.sleep(600);
        assertTrue(engine.isShown());
        // Five ticks in 600 ms needs roughly one tick per 120 ms or faster.
        assertTrue("ticks in 600 ms: " + (Engine.ticks - before), Engine.ticks - before >= 5);
    }
}
