package app.util;

import util.StringUtil;

/** Signs request strings: the MD5 digest of the text as upper-case hex (callers lower it as they need). */
public class SignHelper {

    public static String sign(String text) {
        return StringUtil.digest(new StringBuilder(text)).toUpperCase();
    }
}
