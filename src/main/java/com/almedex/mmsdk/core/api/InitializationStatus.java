package com.almedex.mmsdk.core.api;

/**
 * A network adapter's init state, as its init listener reports it.
 */
public enum InitializationStatus {
    INITIALIZED_SUCCESS,
    INITIALIZED_FAILURE,
    INITIALIZING
}
