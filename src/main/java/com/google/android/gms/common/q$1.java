package com.google.android.gms.common;

final class q$1 extends be {
   q$1(byte[] bytes) {
      super(bytes);
   }

   @Override
   protected final byte[] b() {
      return c.a("");
   }
}
