/*
 * Paints a 20×20 sheet of four 10×10 coloured cells, puts it in the engine's image map, splits it
 * into sprites and draws one cell onto a grey screen, then checks every pixel.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import org.junit.Test;

public class SpriteTest {
    @Test
    public void aFrameOfASplitSheetDrawsItsOwnCellAndNothingBesideIt() throws Exception {
        Phone.start();
        int[] colours = {0xff0000, 0x00ff00, 0x0000ff, 0xffff00};
        Image sheet = Image.createImage(20, 20);
        Graphics g = sheet.getGraphics();
        for (int i = 0; i < 4; ++i) {
            g.setColor(colours[i]);
            // Cells are laid out row by row: i=2 gives x=0, y=10, the bottom-left cell.
            g.fillRect(i % 2 * 10, i / 2 * 10, 10, 10);
        }
        Engine.images.put("sheet.png", sheet);

        Sprite[] cells = new Sprite("sheet.png").split(10, 10);
        Image screen = Image.createImage(30, 30);
        Graphics s = screen.getGraphics();
        s.setColor(0x808080);
        s.fillRect(0, 0, 30, 30);
        // The test expects split to number cells in the same row-major order.
        cells[2].draw(s, 5, 5);

        int[] pixels = new int[30 * 30];
        screen.getRGB(pixels, 0, 30, 0, 0, 30, 30);
        for (int y = 0; y < 30; ++y) {
            for (int x = 0; x < 30; ++x) {
                boolean inside = x >= 5 && x < 15 && y >= 5 && y < 15;
                // Alpha is masked off, and only pixels 5 to 14 on both axes may carry the cell
                // colour.
                assertEquals("pixel " + x + "," + y, inside ? colours[2] : 0x808080, pixels[y * 30 + x] & 0xffffff);
            }
        }
    }
}
