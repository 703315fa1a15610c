/*
 * Checks that Text.format fills each numbered placeholder of a stored line, compared against plain
 * string replacement.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TextTest {
    @Test
    public void formatFillsEachPlaceholderOfALine() {
        String line = Text.lines[9];
        String filled = Text.format(9, new String[]{"<left>", "<right>"});
        assertEquals(line.replace("%0", "<left>").replace("%1", "<right>"), filled);
        assertEquals(-1, filled.indexOf('%'));
        assertEquals(Text.lines[26].replace("%0", "7"), Text.format(26, new String[]{"7"}));
    }
}
