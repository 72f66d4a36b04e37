package com.google.android.gms.common;

final class m$1 extends be {
    m$1(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] b() {
        return c.a("");
    }
}
