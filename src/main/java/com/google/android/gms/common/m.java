package com.google.android.gms.common;

final class m {
    static final c[] a = {new m$1(c.a("")), new m$2(c.a(""))};
}
