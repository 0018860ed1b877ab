package util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import log.AdLog;

/** String building, joined log lines and request signatures for the CJ ad SDK. */
public class StringUtil {
    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    /** Logs a + b + c under tag. */
    public static void logJoin(String a, String b, String c, String tag) {
        AdLog.log(tag, a + b + c);
    }

    /** Appends a and b to the builder and logs the result under tag. */
    public static void appendAndLog(StringBuilder builder, String a, String b, String tag) {
        AdLog.log(tag, builder.append(a).append(b).toString());
    }

    /** The MD5 of the builder's text, as lower-case hex. */
    public static String digest(StringBuilder builder) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(builder.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
