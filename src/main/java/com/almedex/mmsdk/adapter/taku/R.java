package com.almedex.mmsdk.adapter.taku;

public final class R {

  private R() {}
}
