package app.serial;

import static org.junit.Assert.assertEquals;

import g2.i0_2;

import org.junit.Test;

import java.io.StringWriter;

import springfox.documentation.spring.web.json.Json;

public class JsonValueSerializerTest {
    @Test
    public void writesTheJsonsRawTextUnquoted() throws Exception {
        StringWriter out = new StringWriter();
        out.write("{\"spec\":");
        JsonValueSerializer.INSTANCE.c(new i0_2(out), new Json("{\"swagger\":\"2.0\",\"paths\":{}}"), "spec", Json.class, 0);
        out.write("}");
        assertEquals("{\"spec\":{\"swagger\":\"2.0\",\"paths\":{}}}", out.toString());
    }
}
