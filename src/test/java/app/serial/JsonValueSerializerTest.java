package app.serial;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializeConfig;

import org.junit.Test;

import java.util.Collections;

import springfox.documentation.spring.web.json.Json;

public class JsonValueSerializerTest {
    @Test
    public void writesTheJsonsRawTextUnquoted() {
        SerializeConfig config = new SerializeConfig();
        config.put(Json.class, JsonValueSerializer.INSTANCE);
        String out = JSON.toJSONString(Collections.singletonMap("spec", new Json("{\"swagger\":\"2.0\",\"paths\":{}}")), config);
        assertEquals("{\"spec\":{\"swagger\":\"2.0\",\"paths\":{}}}", out);
    }
}
