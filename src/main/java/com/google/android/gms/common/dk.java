package com.google.android.gms.common;

final class dk
{
    static final c[] a;

    static
    {
        a = new c[2];
        int i = 0;
        a[i] = new be(c.a(""))
        {
            @Override
            protected byte[] b()
            {
                return c.a("");
            }
        };
        a[i = 1] = new be(c.a(""))
        {
            @Override
            protected byte[] b()
            {
                return c.a("");
            }
        };
    }
}
