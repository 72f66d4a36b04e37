package com.google.android.gms.common;

final class cr$2 extends be
{
    cr$2(final byte[] array) {
        super(array);
    }
    
    @Override
    protected byte[] b() {
        return c.a("");
    }
}
