import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ShellTest {
    @Test
    public void theMidletShowsTheEngineAndItTicks() throws Exception {
        Engine engine = Phone.start();
        int before = Engine.keys;
        Thread.sleep(600);
        assertTrue(engine.isShown());
        assertTrue("ticks in 600 ms: " + (Engine.keys - before), Engine.keys - before >= 5);
    }
}
