package digest;

import util.StringUtil;

/** Turns a URL into a cache key: the lowercase hex MD5 of its UTF-8 bytes, safe as a file name. */
public final class KeyHasher {
    private KeyHasher() {
    }

    public static String hash(String url) {
        return StringUtil.digest(new StringBuilder(url));
    }
}
