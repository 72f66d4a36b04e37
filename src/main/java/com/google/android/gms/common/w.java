package com.google.android.gms.common;

final class w {
  static final c[] a = new c[] {
    new w$1(c.a("")), 
    new w$2(c.a(""))
  };
}
