package com.google.android.gms.common;

final class q {
    static final c[] a = new c[]{new q$1(c.a("")), new q$2(c.a(""))};
}
