package com.google.android.gms.common;

final class cs$1 extends be
{
    cs$1(final byte[] array) {
        super(array);
    }
    
    @Override
    protected byte[] b() {
        return c.a("");
    }
}
