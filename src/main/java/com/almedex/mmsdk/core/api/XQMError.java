package com.almedex.mmsdk.core.api;

import java.util.Map;

/**
 * A placement's load or display error, with the network errors behind it by network placement.
 */
public interface XQMError {
    int getCode();

    String getMessage();

    Map<String, XQMAdapterError> getAdapterErrorMap();
}
