import javax.microedition.lcdui.Graphics;

/**
 * A moving sprite in fixed point (value / 1024 = pixel): x is its anchor point, anchor pixels
 * right of its left edge, and y its bottom edge.
 */
public class AnimSprite {
    public Sprite[] frames;
    public int frame;
    public int state;
    public int x;
    public int y;
    public int vx;
    public int vy;
    public int anchor;

    public AnimSprite(Sprite[] frames) {
        this.frames = frames;
        if (frames != null) {
            this.anchor = frames[0].width >> 1;
        }
    }

    public final int pixelX() {
        return this.x >> 10;
    }

    public final int drawX() {
        return this.pixelX() - this.anchor;
    }

    public final int edgeX() {
        return this.drawX() + this.frames[this.frame].width;
    }

    public final void draw(Graphics g) {
        Sprite f = this.frames[this.frame];
        f.draw(g, this.drawX(), (this.y >> 10) - f.height);
    }
}
