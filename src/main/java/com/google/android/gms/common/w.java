/*
 * Builds a static, package-visible array of two anonymous be subclasses, each overriding b to
 * return c.a output.
 */
package com.google.android.gms.common;

final class w {
  static final c[] a = new c[] {
    new be(c.a(""))
    {
      @Override
      protected byte[] b()
      {
        return c.a("");
      }
    },
    new be(c.a(""))
    {
      @Override
      protected byte[] b()
      {
        return c.a("");
      }
    }
  };
}
