package app.serial;

import g2.i0_2;
import g2.t0_2;

import java.io.IOException;
import java.lang.reflect.Type;

import springfox.documentation.spring.web.json.Json;

/**
 * Writes the Json's raw text straight into the output, unquoted. Any other value type fails the
 * cast.
 */
public class JsonValueSerializer implements t0_2 {

    public static final JsonValueSerializer INSTANCE = new JsonValueSerializer();

    @Override
    public void c(i0_2 serializer, Object value, Object key, Type type, int flags) throws IOException {
        serializer.w().write(((Json) value).value());
    }

}
