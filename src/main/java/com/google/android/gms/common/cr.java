package com.google.android.gms.common;

final class cr {
    static final c[] a;
    
    static {
        a = new c[] { new cr$1(c.a("")), new cr$2(c.a("")) };
    }
}
