package com.google.android.gms.common;

final class bf$2 extends be {

    bf$2(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] b() {
        return c.a("");
    }

}
