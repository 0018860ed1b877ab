/*
 * Load-level error returned through the XQMError interface: a code, a message and an optional map
 * of adapter errors keyed by string. The two-argument constructor leaves the map null, so
 * getAdapterErrorMap can return null. toString labels the object as XQMError and prints the map
 * through the map's own toString.
 */
package com.almedex.mmsdk.core.mediation;

import com.almedex.mmsdk.core.api.XQMAdapterError;
import com.almedex.mmsdk.core.api.XQMError;

import java.util.Map;

public class AdError2 implements XQMError {

    public final int code;
    public final String message;
    public Map<String, XQMAdapterError> adapterErrors;

    public AdError2(int code, String message) {
        this.code = code;
        this.message = message;
        this.adapterErrors = null;
    }

    public AdError2(int code, String message, Map<String, XQMAdapterError> adapterErrors) {
        this.code = code;
        this.message = message;
        this.adapterErrors = adapterErrors;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public Map<String, XQMAdapterError> getAdapterErrorMap() {
        return adapterErrors;
    }

    @Override
    public String toString() {
        return "XQMError{" +
                "errorCode=" + code +
                ", errorMessage='" + message + '\'' +
                ", adapterErrorMap=" + adapterErrors +
                '}';
    }
}
