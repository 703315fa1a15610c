/*
 * Reads the jar's string table into an array once, when the class loads, and fills numbered
 * placeholders in its entries. load decodes the resource as UTF-8 and cuts it at each '\n',
 * dropping every '\r' so that CRLF and LF files give the same strings; format then swaps %0 to %9
 * for arguments.
 */
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * The string table: /text.txt in the jar, UTF-8, one string a line, read once at start.
 */
public final class Text {
    public static String[] lines = load("/text.txt");

    private static String[] load(String name) {
        Vector read = new Vector();
        StringBuffer line = new StringBuffer();
        try {
            InputStreamReader in = new InputStreamReader(Text.class.getResourceAsStream(name), "UTF-8");
            // A string is kept only when a '\n' ends it, so text after the last '\n' is not added.
            for (int c; (c = in.read()) != -1; ) {
                if (c == '\n') {
                    read.addElement(line.toString());
                    line.setLength(0);
                } else if (c != '\r') {
                    line.append((char) c);
                }
            }

            in.close();
        } catch (IOException e) {
            // A static initializer cannot throw a checked exception, so the IOException is
            // rethrown unchecked.
            throw new RuntimeException(e.toString());
        }

        String[] result = new String[read.size()];
        read.copyInto(result);
        return result;
    }

    /**
     * lines[i] with each %0, %1, ... replaced by args[0], args[1], ...
     */
    public static String format(int i, String[] args) {
        String line = lines[i];
        StringBuffer out = new StringBuffer();
        for (int j = 0; j < line.length(); ++j) {
            char c = line.charAt(j);
            int arg;
            // One digit names the argument: with args {"a", "b"}, "%1" gives "b", while "%5", a
            // trailing '%' or '%' before a character below '0' is copied as it stands.
            if (c == '%' && j + 1 < line.length() && (arg = line.charAt(j + 1) - '0') >= 0 && arg < args.length) {
                out.append(args[arg]);
                // Skips the digit just used.
                ++j;
            } else {
                out.append(c);
            }
        }

        return out.toString();
    }
}
