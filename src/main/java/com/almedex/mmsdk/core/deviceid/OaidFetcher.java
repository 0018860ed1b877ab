package com.almedex.mmsdk.core.deviceid;

import android.content.Context;

import com.almedex.mmsdk.odopt.api.OaidSDKCallbackListener;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IdSupplier;

/**
 * Asks the MSA OAID SDK for the device's OAID.
 */
public class OaidFetcher {
    public static void requestOaid(Context context, final OaidCallback callback) {
        try {
            MdidSdkHelper.InitSdk(context, true, new OaidSDKCallbackListener() {
                @Override
                public void onSupport(IdSupplier idSupplier) {
                    callback.onSuccess(idSupplier.getOAID(), idSupplier.isLimited());
                }

                @Override
                public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
                    if (isSupport && idSupplier != null) {
                        onSupport(idSupplier);
                    } else {
                        callback.onFailure("OAID not supported on this device");
                    }
                }
            });
        } catch (Throwable t) {
            callback.onFailure(String.valueOf(t));
        }
    }
}
