package com.google.android.gms.common;

/**
 * An entry of the holder tables. The tables' strings are blanked, so a() decodes nothing and
 * hands back an empty array.
 */
abstract class c {

    static byte[] a(String s) {
        return new byte[0];
    }
}
