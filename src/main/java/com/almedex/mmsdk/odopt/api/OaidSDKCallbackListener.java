/*
 * Extends IIdentifierListener, adding onSupport(IdSupplier) beside the inherited
 * OnSupport(boolean, IdSupplier); the two names differ only in case.
 */
package com.almedex.mmsdk.odopt.api;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

/**
 * api层OAID sdk获取结果回调
 */
public interface OaidSDKCallbackListener extends IIdentifierListener {
    void onSupport(IdSupplier idSupplier);

    @Override
    void OnSupport(boolean isSupport, IdSupplier idSupplier);
}
