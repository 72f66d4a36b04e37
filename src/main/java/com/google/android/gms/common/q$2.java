package com.google.android.gms.common;

final class q$2 extends be {
   q$2(byte[] bytes) {
      super(bytes);
   }

   @Override
   protected final byte[] b() {
      return c.a("");
   }
}
