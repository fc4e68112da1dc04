package com.fenvevo.merchant.reader.core;

public final class R {
  private R() {}
}
