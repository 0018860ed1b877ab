/*
 * Carries one failure reported by a mediation adapter. It holds the SDK's own code and message,
 * the mediated network's code and message, optional load-fail text, the raw error object from the
 * network and a mediation id. Every constructor chains into the six-argument one, which fills the
 * missing parts: mediated code -1 and an empty mediated message, with load-fail info and origin
 * error left null. The mediation id is never set by a constructor and stays 0 until setMediationId
 * is called.
 */
package com.almedex.mmsdk.core.api;

import com.almedex.mmsdk.core.util.ObjectDescriber;

public class XQMAdapterError {

    /** The SDK's error when the network could not show the ad it loaded. */
    public static final XQMAdapterError AD_DISPLAY_FAILED = new XQMAdapterError(-5205, "Ad display failed");

    public final int errorCode;
    public final String errorMessage;
    /**
     * Is -1 when the error was built through the one- or two-argument constructors.
     */
    public final int mediatedErrorCode;
    public final String mediatedErrorMessage;
    public String loadFailInfo;
    public Object originError;
    /**
     * AdLoadTask2's forwarder fills this from the load info before it passes a load or display
     * failure on.
     */
    public int mediationId;

    public XQMAdapterError(int errorCode) {
        this(errorCode, "");
    }

    public XQMAdapterError(int errorCode, String errorMessage) {
        this(errorCode, errorMessage, -1, "", null, null);
    }

    public XQMAdapterError(int errorCode, String errorMessage, int mediatedErrorCode, String mediatedErrorMessage) {
        this(errorCode, errorMessage, mediatedErrorCode, mediatedErrorMessage, null, null);
    }

    public XQMAdapterError(int errorCode, String errorMessage, int mediatedErrorCode, String mediatedErrorMessage,
                          String loadFailInfo, Object originError) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.mediatedErrorCode = mediatedErrorCode;
        this.mediatedErrorMessage = mediatedErrorMessage;
        this.loadFailInfo = loadFailInfo;
        this.originError = originError;
    }
    
    /**
     * A message-only error gets code -1, the same value used as the default mediated code.
     */
    public XQMAdapterError(String message) {
        this(-1, message);
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Same field as getErrorCode, so the two getters always agree.
     */
    public int getCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Alias of getErrorMessage.
     */
    public String getMessage() {
        return errorMessage;
    }

    public int getMediatedNetworkErrorCode() {
        return mediatedErrorCode;
    }

    public String getMediatedNetworkErrorMessage() {
        return mediatedErrorMessage;
    }

    public int getMediationId() {
        return mediationId;
    }

    public void setMediationId(int mediationId) {
        this.mediationId = mediationId;
    }

    public Object getOriginError() {
        return originError;
    }

    public void setOriginError(Object originError) {
        this.originError = originError;
    }

    @Override
    public String toString() {
        return "XQMAdapterError{" +
                "errorCode=" + errorCode +
                ", errorMessage='" + errorMessage + '\'' +
                ", mediatedNetworkErrorCode=" + mediatedErrorCode +
                ", mediatedNetworkErrorMessage='" + mediatedErrorMessage + '\'' +
                ", loadFailInfo='" + loadFailInfo + '\'' +
                ", originError=" + (originError != null ? ObjectDescriber.describe(originError) + ", " + originError : null) +
                '}';
    }
}
