import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A picture from the pack that Engine.loadResource loaded, or one frame of it: a rectangle of
 * the shared Image.
 */
public final class Sprite {
    public int width;
    public int height;
    private Image image;
    private int left;
    private int top;

    public Sprite(String name) {
        this.image = (Image) Engine.images.get(name);
        this.width = this.image.getWidth();
        this.height = this.image.getHeight();
    }

    private Sprite(Image image, int left, int top, int width, int height) {
        this.image = image;
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    /**
     * n frames side by side, each width / n wide.
     */
    public final Sprite[] split(int n) {
        return this.split(this.width / n, this.height);
    }

    /**
     * Cells of w x h, row by row.
     */
    public final Sprite[] split(int w, int h) {
        int columns = this.width / w;
        Sprite[] cells = new Sprite[columns * (this.height / h)];
        for (int i = 0; i < cells.length; ++i) {
            cells[i] = new Sprite(this.image, this.left + i % columns * w, this.top + i / columns * h, w, h);
        }

        return cells;
    }

    /**
     * Sets the clip to this frame's rectangle at (x, y) and draws the frame there.
     */
    public final void draw(Graphics g, int x, int y) {
        g.setClip(x, y, this.width, this.height);
        g.drawImage(this.image, x - this.left, y - this.top, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Draws the whole image with its top-left at (x, y) under the caller's clip.
     */
    public final void drawUnclipped(Graphics g, int x, int y) {
        g.drawImage(this.image, x, y, Graphics.TOP | Graphics.LEFT);
    }
}
