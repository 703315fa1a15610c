import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The full-screen Canvas that runs the game: one tick every 60 ms, the keys, the message panel,
 * the resource pack, saved progress and the menu, which is screen 40.
 */
public final class Engine extends Canvas implements Runnable {
    /**
     * Set by a screen to ask for another; 40 is the main menu and 0 asks for nothing.
     */
    public static int nextScreen;
    /**
     * The number of ticks so far, read by GameScreen as a clock.
     */
    public static int ticks;
    public static int savedLevel;
    public static int unlockedLevel;
    public static boolean touched;
    static Hashtable images;
    private static final Random random = new Random();
    private static final String progressStore = "TJ2";
    private static final int panelSteps = 6;
    // Key bits: 8 left, 16 right, 256 fire. pressed gathers presses between two ticks, down holds
    // those of the running tick and held those still held down.
    private static int pressed;
    private static int down;
    private static int held;
    /**
     * 0 opening, 1 closing, 2 open, 3 closed.
     */
    public int panelState = 3;
    private int panelWidth;
    private int panelHeight;
    private int panelStep;
    private Shell shell;
    private GameScreen screen;
    // Text indices of the menu's items while it is shown, null while a screen runs.
    private int[] menu;
    private int choice;
    private Thread thread;

    public Engine(Shell shell) {
        this.shell = shell;
        this.setFullScreenMode(true);
        try {
            RecordStore store = RecordStore.openRecordStore(progressStore, true);
            if (store.getNumRecords() > 0) {
                byte[] data = store.getRecord(1);
                savedLevel = data[0];
                unlockedLevel = data[1];
            }

            store.closeRecordStore();
        } catch (RecordStoreException e) {
        }

        loadResource("/res_1.bin");
        GameScreen.backdrop = new Sprite("backdrop.png");
        GameScreen.foreground = new Sprite("foreground.png");
        this.openMenu(false);
    }

    public final void start() {
        if (this.thread == null) {
            this.thread = new Thread(this);
            this.thread.start();
        }
    }

    public final void stop() {
        this.thread = null;
    }

    public final void run() {
        long last = System.currentTimeMillis();
        while (this.thread == Thread.currentThread()) {
            long now = System.currentTimeMillis();
            this.tick((int) (now - last));
            last = now;
            long wait = now + 60 - System.currentTimeMillis();
            try {
                Thread.sleep(wait > 0 ? wait : 1);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * One step of the loop: the clock, the keys pressed since the last step (those of the step
     * before are forgotten), a screen switch when asked, the screen's tick and a repaint.
     */
    final void tick(int delta) {
        ++ticks;
        synchronized (this) {
            down = pressed;
            pressed = 0;
        }

        if (nextScreen == 40) {
            nextScreen = 0;
            this.openMenu(false);
            this.screen = null;
        }

        if (this.menu != null) {
            this.updateMenu();
        } else {
            this.screen.tick(delta);
        }

        this.repaint();
        this.serviceRepaints();
        touched = false;
    }

    protected final void paint(Graphics g) {
        g.setClip(0, 0, this.getWidth(), this.getHeight());
        int[] items = this.menu;
        if (items == null) {
            this.screen.paint(g);
            return;
        }

        GameScreen.drawScene(g, 0);
        g.setFont(Shell.font);
        for (int i = 0; i < items.length; ++i) {
            g.setColor(i == this.choice ? 16769024 : 16777215);
            g.drawString(Text.lines[items[i]], 88, 50 + i * (Shell.font.getHeight() + 6), Graphics.TOP | Graphics.HCENTER);
        }
    }

    /**
     * Items are Text lines 0 Resume (only over a paused round), 1 New game, 2 Continue (only
     * with a saved level), 3 Tutorial and 4 Exit.
     */
    private final void openMenu(boolean resume) {
        int[] items = new int[(resume ? 4 : 3) + (savedLevel > 0 ? 1 : 0)];
        int n = 0;
        for (int item = resume ? 0 : 1; item < 5; ++item) {
            if (item != 2 || savedLevel > 0) {
                items[n++] = item;
            }
        }

        this.choice = 0;
        this.menu = items;
    }

    private final void updateMenu() {
        if (keyDown(8)) {
            this.choice = (this.choice + this.menu.length - 1) % this.menu.length;
        } else if (keyDown(16)) {
            this.choice = (this.choice + 1) % this.menu.length;
        } else if (keyDown(256)) {
            int item = this.menu[this.choice];
            if (item == 4) {
                this.shell.destroyApp(true);
                this.shell.notifyDestroyed();
                return;
            }

            if (item == 1) {
                GameScreen.difficulty = 0;
            } else if (item == 2) {
                GameScreen.difficulty = savedLevel;
            }

            // Resume keeps the paused round; the others leave it.
            if (item != 0) {
                this.screen = new GameScreen(this, item == 3 ? 2 : 0);
            }

            this.menu = null;
        }
    }

    /**
     * Pauses the round and shows the menu with Resume on top.
     */
    public final void showMenu() {
        this.openMenu(true);
    }

    protected final void keyPressed(int keyCode) {
        int bit = this.keyBit(keyCode);
        synchronized (this) {
            pressed |= bit;
        }

        held |= bit;
    }

    protected final void keyReleased(int keyCode) {
        held &= ~this.keyBit(keyCode);
    }

    protected final void pointerPressed(int x, int y) {
        touched = true;
    }

    private final int keyBit(int keyCode) {
        switch (this.getGameAction(keyCode)) {
            case LEFT:
            case UP:
                return 8;
            case RIGHT:
            case DOWN:
                return 16;
            case FIRE:
                return 256;
            default:
                return 0;
        }
    }

    /**
     * True when key bit k was pressed since the last tick.
     */
    public static boolean keyDown(int k) {
        return (down & k) != 0;
    }

    public static boolean fireHeld() {
        return (held & 256) != 0;
    }

    public static void resetInput() {
        pressed = 0;
        down = 0;
        held = 0;
    }

    /**
     * Uniform in 0..n-1.
     */
    public static int randomInt(int n) {
        return random.nextInt(n);
    }

    /**
     * Reads a pack of images from the jar and keeps them by name until the next pack is loaded.
     * For each image the pack holds its name (writeUTF), its length (writeInt) and its PNG bytes.
     */
    public static void loadResource(String name) {
        images = new Hashtable();
        try {
            DataInputStream in = new DataInputStream(Engine.class.getResourceAsStream(name));
            try {
                while (true) {
                    String key = in.readUTF();
                    byte[] png = new byte[in.readInt()];
                    in.readFully(png);
                    images.put(key, Image.createImage(png, 0, png.length));
                }
            } catch (EOFException end) {
            }

            in.close();
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }
    }

    /**
     * Writes savedLevel and unlockedLevel into the RecordStore named store.
     */
    public static void saveProgress(String store) {
        try {
            RecordStore records = RecordStore.openRecordStore(store, true);
            byte[] data = {(byte) savedLevel, (byte) unlockedLevel};
            if (records.getNumRecords() == 0) {
                records.addRecord(data, 0, data.length);
            } else {
                records.setRecord(1, data, 0, data.length);
            }

            records.closeRecordStore();
        } catch (RecordStoreException e) {
        }
    }

    /**
     * Breaks s at each '\n' and between words so that no line is wider than width; a single word
     * wider than that keeps a line of its own.
     */
    public static String[] wrapText(String s, int width, Font font) {
        Vector lines = new Vector();
        String line = null;
        for (int start = 0; start <= s.length(); ) {
            int end = start;
            while (end < s.length() && s.charAt(end) != ' ' && s.charAt(end) != '\n') {
                ++end;
            }

            String word = s.substring(start, end);
            if (line == null) {
                line = word;
            } else if (font.stringWidth(line + ' ' + word) <= width) {
                line = line + ' ' + word;
            } else {
                lines.addElement(line);
                line = word;
            }

            if (end == s.length() || s.charAt(end) == '\n') {
                lines.addElement(line);
                line = null;
            }

            start = end + 1;
        }

        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    /**
     * Opens the panel (state 0) toward a box of w x h.
     */
    public final void openPanel(int w, int h) {
        this.panelWidth = w;
        this.panelHeight = h;
        this.panelStep = 0;
        this.panelState = 0;
    }

    /**
     * Moves the opening or closing panel one step; true on the step that completes it.
     */
    public final boolean stepPanel() {
        if (this.panelState == 0 && ++this.panelStep == panelSteps) {
            this.panelState = 2;
            return true;
        } else if (this.panelState == 1 && --this.panelStep == 0) {
            this.panelState = 3;
            return true;
        } else {
            return false;
        }
    }

    public final void hidePanel() {
        this.panelState = 1;
    }

    /**
     * The panel at its current size, centred on x 88 with its top at y; while it is open,
     * lines[first] to lines[first + count - 1] centred, one every 18 pixels from 12 below y.
     */
    public final void drawLines(Graphics g, String[] lines, int y, int first, int count) {
        int w = this.panelWidth * this.panelStep / panelSteps;
        int h = this.panelHeight * this.panelStep / panelSteps;
        g.setColor(2109536);
        g.fillRect(88 - (w >> 1), y, w, h);
        g.setColor(16777215);
        g.drawRect(88 - (w >> 1), y, w - 1, h - 1);
        if (this.panelState == 2) {
            g.setFont(Shell.smallFont);
            for (int i = 0; i < count; ++i) {
                g.drawString(lines[first + i], 88, y + 12 + i * 18, Graphics.TOP | Graphics.HCENTER);
            }
        }
    }
}
