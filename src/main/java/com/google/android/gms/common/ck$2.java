package com.google.android.gms.common;

final class ck$2 extends be {
  ck$2(byte[] b) {
    super(b);
  }

  @Override
  protected byte[] b() {
    return c.a("");
  }
}
