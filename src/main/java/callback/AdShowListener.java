package callback;

/** Told when an own ad whose click target the host app handles is shown. */
public interface AdShowListener {
    void onAdShow(String posId, String clickData);
}
