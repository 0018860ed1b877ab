package callback;

import android.app.Fragment;

/** Hands a content page's fragment to the app, which attaches it. */
public interface FragmentCallback {
    void onFragment(Fragment fragment);
}
