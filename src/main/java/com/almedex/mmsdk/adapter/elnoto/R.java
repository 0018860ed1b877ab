package com.almedex.mmsdk.adapter.elnoto;

public final class R {
    private R() {
    }
}
