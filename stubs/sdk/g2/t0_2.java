/*
 * Stand-in for an obfuscated serializer library's value-serializer type (fastjson-like) that
 * app.serial.JsonValueSerializer implements: c writes one value through the serializer.
 */
package g2;

import java.io.IOException;
import java.lang.reflect.Type;

public interface t0_2 {
    void c(i0_2 serializer, Object value, Object key, Type type, int flags) throws IOException;
}
