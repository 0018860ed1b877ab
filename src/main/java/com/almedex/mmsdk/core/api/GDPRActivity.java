package com.almedex.mmsdk.core.api;

import android.app.Activity;
import android.os.Bundle;

import com.almedex.mmsdk.core.mediation.SdkContext;
import com.almedex.mmsdk.core.privacy.PrivacyDialogManager;
import com.almedex.mmsdk.core.privacy.PrivacyDismissListener;

/**
 * Shows the privacy dialog when init was called with no Activity, then inits with the app id and
 * key of its extras and the listener given to init, and closes.
 */
public class GDPRActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String appId = getIntent().getStringExtra("app_id");
        final String appKey = getIntent().getStringExtra("app_key");
        PrivacyDialogManager.getInstance().show(this, new PrivacyDismissListener() {
            @Override
            public void onDismiss(DismissReason reason) {
                SdkContext sdk = SdkContext.getInstance();
                sdk.initWithListener(getApplicationContext(), appId, appKey, sdk.getInitListener());
                finish();
            }
        });
    }
}
