package com.google.android.gms.common;

final class ck {
  static final c[] a = new c[] {
    new ck$1(c.a("")),

    new ck$2(c.a(""))};
}
