/*
 * Named width and height pair; three shared constants give 320x50, 300x250 and 728x90, and the
 * shown code matches sizes against these instances by identity.
 */
package com.almedex.mmsdk.banner.api;

public class XQMBannerSize {
    public static final XQMBannerSize BANNER = new XQMBannerSize("BANNER", 320, 50);
    public static final XQMBannerSize MREC = new XQMBannerSize("MREC", 300, 250);
    public static final XQMBannerSize LEADER = new XQMBannerSize("LEADER", 728, 90);

    public String description;

    public int width;

    public int height;

    public XQMBannerSize(String description, int w, int h) {
        this.description = description;
        this.width = w;
        this.height = h;
    }

    public String getDescription() {
        return description;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
