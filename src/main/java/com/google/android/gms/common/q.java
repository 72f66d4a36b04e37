/*
 * Holds a fixed two-element array of c, each entry an anonymous be subclass whose b override
 * returns the result of c.a.
 */
package com.google.android.gms.common;

final class q {
    static final c[] a = new c[]{
        new be(c.a("")) {
            // b calls c.a again on each call instead of reusing the value passed to the
            // constructor.
            @Override
            protected final byte[] b() {
                return c.a("");
            }
        },
        new be(c.a("")) {
            @Override
            protected final byte[] b() {
                return c.a("");
            }
        }
    };
}
