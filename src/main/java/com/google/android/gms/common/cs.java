package com.google.android.gms.common;

final class cs {
    static final c[] a;
    static {
        a = new c[] { new cs$1(c.a("")) };
    }
}
