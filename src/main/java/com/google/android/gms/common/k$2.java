package com.google.android.gms.common;

final class k$2 extends be {
	
	k$2(byte[] bytes) {
		super(bytes);
	}
	
	@Override
	protected byte[] b() {
		return c.a("");
	}
}
