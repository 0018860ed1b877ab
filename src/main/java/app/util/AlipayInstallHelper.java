package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Installs an app through an app store on the device: the store's page of the app's package. */
public class AlipayInstallHelper {
    private final Context context;
    private final String name;
    private final Intent store;

    public AlipayInstallHelper(Context context, String name, String packageName) {
        this.context = context;
        this.name = name;
        this.store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
    }

    /** Whether an app store can show the app. */
    public boolean canOpen() {
        return store.resolveActivity(context.getPackageManager()) != null;
    }

    /** Lets the user pick the store that installs the app. */
    public void open() {
        context.startActivity(Intent.createChooser(store, "安装" + name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
