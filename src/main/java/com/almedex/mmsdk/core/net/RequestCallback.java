package com.almedex.mmsdk.core.net;

import com.almedex.mmsdk.core.mediation2.ErrorInfo;

/**
 * Told how a request goes: sent (onProgress), answered (onSuccess with the parsed answer), not
 * sent as there is no network (onFailure), or failed or refused (onError).
 */
public interface RequestCallback {
    void onProgress(int seq);

    void onSuccess(int seq, Object result);

    void onFailure(int seq);

    void onError(int seq, String res, ErrorInfo info);
}
