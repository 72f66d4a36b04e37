package com.google.android.gms.common;

/** A table entry whose bytes b() supplies. */
abstract class be extends c {

    be(byte[] bytes) {
    }

    protected abstract byte[] b();
}
