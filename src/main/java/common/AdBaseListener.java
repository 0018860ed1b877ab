package common;

/** The events every ad listener gets: a load's failure, with its code and message. */
public interface AdBaseListener {
    void onError(int code, String message);
}
