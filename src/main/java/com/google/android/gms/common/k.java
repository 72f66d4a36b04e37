/*
 * Builds a fixed two-element static array whose entries each override b to return bytes from c.a.
 */
package com.google.android.gms.common;

final class k {
	
	static final c[] a = {
			new be(c.a("")) {
				@Override
				protected byte[] b() {
					return c.a("");
				}
			},
			new be(c.a("")) {
				@Override
				protected byte[] b() {
					return c.a("");
				}
			} };
}
