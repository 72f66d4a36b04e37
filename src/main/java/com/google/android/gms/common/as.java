package com.google.android.gms.common;

/**
 * Holds two fixed entries, each built from decoded bytes and supplying a
 * second decoded byte array through {@code b()}.
 */
final class as {

  static final c[] a = {
      new be(c.a("")) {
        @Override protected byte[] b() {
          return c.a("");
        }
      },
      new be(c.a("")) {
        @Override protected byte[] b() {
          return c.a("");
        }
      }
  };
}
