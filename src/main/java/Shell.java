import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet, the program's start: builds the Engine, makes it current and starts its loop.
 */
public final class Shell extends MIDlet {
    /**
     * The large font, of the word that blinks during the type 9 power-up and of the menu.
     */
    public static Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
    /**
     * The panel's font.
     */
    public static Font smallFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * The names of the keys that give 8 (left) and 16 (right).
     */
    public static String[] labels;
    private static Player music;
    private Engine engine;

    protected final void startApp() {
        if (this.engine == null) {
            this.engine = new Engine(this);
            labels = new String[]{this.engine.getKeyName(this.engine.getKeyCode(Canvas.LEFT)), this.engine.getKeyName(this.engine.getKeyCode(Canvas.RIGHT))};
        }

        Display.getDisplay(this).setCurrent(this.engine);
        this.engine.start();
    }

    protected final void pauseApp() {
        this.engine.stop();
    }

    public final void destroyApp(boolean unconditional) {
        this.engine.stop();
    }

    /**
     * Stops what plays and plays track 1 to 4, /music1.mid to /music4.mid, looping when asked.
     */
    public static void playMusic(int track, boolean loop) {
        try {
            if (music != null) {
                music.close();
            }

            music = Manager.createPlayer(Shell.class.getResourceAsStream("/music" + track + ".mid"), "audio/midi");
            music.setLoopCount(loop ? -1 : 1);
            music.start();
        } catch (Exception e) {
            music = null;
        }
    }
}
