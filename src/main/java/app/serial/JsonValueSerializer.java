/*
 * fastjson serializer that writes a Json value's raw text straight into the output, without
 * quoting or escaping it.
 */
package app.serial;

import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.ObjectSerializer;

import java.io.IOException;
import java.lang.reflect.Type;

import springfox.documentation.spring.web.json.Json;

public class JsonValueSerializer implements ObjectSerializer {

    /**
     * Shared instance for registration, since the class holds no state.
     */
    public static final JsonValueSerializer INSTANCE = new JsonValueSerializer();

    @Override
    public void write(JSONSerializer serializer, Object value, Object key, Type type, int flags) throws IOException {
        // The value is cast unchecked to Json; any other type throws ClassCastException.
        serializer.getWriter().write(((Json) value).value());
    }

}
