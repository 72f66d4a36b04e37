package com.google.android.gms.common;

final class ck$1 extends be {
  ck$1(byte[] b) {
    super(b);
  }

  @Override
  protected byte[] b() {
    return c.a("");
  }
}
