package com.google.android.gms.common;

final class de {

	static final c[] a = new c[] {
		new de$1(c.a("")),
		new de$2(c.a("")),
	};
	
}
