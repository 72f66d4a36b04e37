package com.google.android.gms.common;

final class de$2 extends be {

	de$2(byte[] inBytes) {
		super(inBytes);
	}
	
	@Override
	protected byte[] b() {
		return c.a("");
	}
	
}
