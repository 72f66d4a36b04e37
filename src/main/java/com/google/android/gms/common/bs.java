package com.google.android.gms.common;

final class bs {
    static final c[] a = {
        new bs$1(c.a("")),
        new bs$2(c.a(""))
    };
}
