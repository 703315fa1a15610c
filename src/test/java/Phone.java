import java.lang.reflect.Field;
import javax.microedition.lcdui.Display;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the Shell MIDlet in MicroEmulator, headless, as the phone does, and steps its Engine.
 */
final class Phone {
    static Engine start() throws Exception {
        if (MIDletBridge.getCurrentMIDlet() == null) {
            Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system", "Shell"});
        }
        for (int i = 0; i < 100 && Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent() == null; ++i) {
            Thread.sleep(100);
        }
        return (Engine) Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
    }

    /** The running Engine with its own loop stopped, so that the test ticks it. */
    static Engine stepped() throws Exception {
        Engine engine = start();
        engine.stop();
        Thread.sleep(200);
        return engine;
    }

    static void press(Engine engine, int gameAction) {
        int code = engine.getKeyCode(gameAction);
        engine.keyPressed(code);
        engine.keyReleased(code);
    }

    static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
