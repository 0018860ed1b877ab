package app.ad.request;

/** How an ad request is sent. */
public class RequestMethod {
    public enum HttpMethod {
        POST
    }
}
