/*
 * Stand-in for the same obfuscated library's serializer: w() is the writer its output goes to.
 */
package g2;

import java.io.Writer;

public class i0_2 {
    private final Writer out;

    public i0_2(Writer out) {
        this.out = out;
    }

    public Writer w() {
        return out;
    }
}
