package com.google.android.gms.common;

final class bf {

    static final c[] a = {
            new bf$1(c.a("")),
            new bf$2(c.a(""))
    };

}
