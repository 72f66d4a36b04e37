package com.google.android.gms.common;

final class m$2 extends be {
    m$2(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] b() {
        return c.a("");
    }
}
