package com.google.android.gms.common;

final class bs$1 extends be {

    bs$1(final byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] b() {
        return c.a("");
    }
}
