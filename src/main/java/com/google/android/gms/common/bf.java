/*
 * Keeps a static two-element array of anonymous be subclasses, each passing one c.a result to its
 * constructor and returning another from b.
 */
package com.google.android.gms.common;

final class bf {

    static final c[] a = {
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
