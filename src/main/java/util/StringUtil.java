package util;

import android.os.Message;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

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

    public static String concat(String a, String b) {
        return a + b;
    }

    /** Logs a load step, a + b + c, under the SDK's tag. */
    public static void logLoad(String a, String b, String c) {
        AdLog.log("cj-load", a + b + c);
    }

    /** Logs a load step, a + b + c, and returns the load's settled flag to start it with. */
    public static Boolean logLoad(String a, String b, String c, boolean settled) {
        logLoad(a, b, c);
        return settled;
    }

    /** Logs a skipped entry, a + b + c, under the SDK's tag. */
    public static void logSkip(String a, String b, String c) {
        AdLog.log("cj-skip", a + b + c);
    }

    /** Appends a to the builder and logs the result under tag. */
    public static void appendAndLog(StringBuilder builder, String a, String tag) {
        AdLog.log(tag, builder.append(a).toString());
    }

    /** Stores id's settled flag in flags and returns a timeout message that carries id. */
    public static Message obtainMessage(boolean settled, Map<String, Boolean> flags, String id) {
        flags.put(id, settled);
        Message message = new Message();
        message.obj = id;
        return message;
    }

    /** Appends a and b to the builder and logs the result under tag. */
    public static void appendAndLog(StringBuilder builder, String a, String b, String tag) {
        AdLog.log(tag, builder.append(a).append(b).toString());
    }

    /** Appends a, b, the code and c to the builder, for a load error's log line. */
    public static StringBuilder appendParts(StringBuilder builder, String a, String b, int code, String c) {
        return builder.append(a).append(b).append(code).append(c);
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
