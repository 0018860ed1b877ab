package adinfo;

import java.io.Serializable;

/**
 * An own ("sup") ad's material from /ad/mat: video or image, the seconds before it may be skipped,
 * its click type (adType; 3 is handled by the host app) and click data, and the material's uid.
 */
public class AdInfo2 implements Serializable {
    public String videoUrl;
    public String imageUrl;
    public int skipSeconds;
    public int adType;
    public String clickData;
    public String uid;
}
