/*
 * Builds, once at class initialization, a shared two-element c array; each element is an anonymous
 * be subclass whose b returns bytes from c.a.
 */
package com.google.android.gms.common;

final class cr {
    static final c[] a;
    
    static {
        a = new c[] {
            new be(c.a("")) {
                @Override
                protected byte[] b() {
                    return c.a("");
                }
            },
            new be(c.a("")) {
                @Override
                protected byte[] b() {
                    return c.a("");
                }
            }
        };
    }
}
