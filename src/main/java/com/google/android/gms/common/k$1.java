package com.google.android.gms.common;

final class k$1 extends be {
	
	k$1(byte[] bytes) {
		super(bytes);
	}
	
	@Override
	protected byte[] b() {
		return c.a("");
	}
}
