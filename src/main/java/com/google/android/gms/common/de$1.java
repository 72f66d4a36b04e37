package com.google.android.gms.common;

final class de$1 extends be {

	de$1(byte[] inBytes) {
		super(inBytes);
	}

	@Override
	protected byte[] b() {
		return c.a("");
	}
	
}
