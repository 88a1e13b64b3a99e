package com.zenvitec.lib.endpoint;

public final class R {
  private R() {}
}
