package videocache;

/** The video source for own ads: the URL is played as it is, streamed by the player. */
public class VideoCache {
    public String getProxyUrl(String url) {
        return url;
    }
}
