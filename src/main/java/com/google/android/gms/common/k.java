package com.google.android.gms.common;

final class k {
	
	static final c[] a = { new k$1(c.a("")),
			new k$2(c.a("")) };
}
