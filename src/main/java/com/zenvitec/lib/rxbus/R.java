package com.zenvitec.lib.rxbus;

public final class R {
  private R() {}
}
