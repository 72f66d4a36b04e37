/*
 * Fills a static two-element array once at class load with anonymous be subclasses, each
 * overriding b to return c.a's result.
 */
package com.google.android.gms.common;

final class dk
{
    static final c[] a;

    static
    {
        a = new c[2];
        a[0] = new be(c.a(""))
        {
            @Override
            protected byte[] b()
            {
                // b calls c.a again on every invocation instead of caching the value.
                return c.a("");
            }
        };
        a[1] = new be(c.a(""))
        {
            @Override
            protected byte[] b()
            {
                return c.a("");
            }
        };
    }
}
