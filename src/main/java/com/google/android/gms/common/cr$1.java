package com.google.android.gms.common;

final class cr$1 extends be
{
    cr$1(final byte[] array) {
        super(array);
    }
    
    @Override
    protected byte[] b() {
        return c.a("");
    }
}
