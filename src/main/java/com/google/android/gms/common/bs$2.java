package com.google.android.gms.common;

final class bs$2 extends be {

    bs$2(final byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] b() {
        return c.a("");
    }
}
