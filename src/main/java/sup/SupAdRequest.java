package sup;

import android.content.Context;

import adinfo.AdInfo2;

/** One own ("sup") full-screen material request and, once answered, its material. */
public class SupAdRequest {
    public String requestId;
    public SupListener listener;
    public Context context;
    public String adKey;
    public AdInfo2 adInfo;
}
