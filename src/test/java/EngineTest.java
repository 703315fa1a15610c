/*
 * Checks the Engine's message panel and text wrapping directly, outside any round. The panel test
 * counts the steps the panel needs to open and expects closing to take just as many, with each
 * direction reporting completion once.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Font;
import org.junit.Test;

public class EngineTest {
    @Test
    public void thePanelOpensStaysOpenClosesAndIsDone() throws Exception {
        Engine engine = Phone.stepped();
        engine.openPanel(166, 60);
        // Starts at 1 because the call that completes also counts; with panelSteps 6 the loop body
        // runs five times.
        int steps = 1;
        while (!engine.stepPanel()) {
            assertEquals(0, engine.panelState);
            ++steps;
        }
        assertEquals(2, engine.panelState);
        assertFalse(engine.stepPanel());
        assertEquals(2, engine.panelState);

        engine.hidePanel();
        for (int i = 1; i < steps; ++i) {
            assertFalse(engine.stepPanel());
            assertEquals(1, engine.panelState);
        }
        assertTrue(engine.stepPanel());
        assertEquals(3, engine.panelState);
        assertFalse(engine.stepPanel());
    }

    @Test
    public void wrapTextBreaksAtNewlinesAndBetweenWords() throws Exception {
        // Starting the MIDlet makes Shell's fonts real emulator fonts.
        Phone.start();
        Font font = Shell.smallFont;
        assertEquals("a|b c", String.join("|", Engine.wrapText("a\nb c", 156, font)));

        String text = "one two three four five six seven eight nine ten eleven twelve";
        String[] lines = Engine.wrapText(text, 60, font);
        assertTrue(lines.length > 2);
        for (String line : lines) {
            assertTrue(line, font.stringWidth(line) <= 60);
        }
        // Joining with spaces gives back the text, since each break was made at a single space.
        assertEquals(text, String.join(" ", lines));
    }
}
