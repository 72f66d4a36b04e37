/*
 * Builds, at class initialization, a shared one-element c array holding an anonymous be subclass
 * that overrides b.
 */
package com.google.android.gms.common;

final class cs {
    static final c[] a;
    static {
        a = new c[] {
            new be(c.a("")) {
                @Override
                protected byte[] b() {
                    return c.a("");
                }
            }
        };
    }
}
