/*
 * Builds a dial string from a shop code, its one-digit checksum and "#" URL-encoded as %23, and
 * reports whether the SIM is ready.
 */
package net.melsafen.jhub.util;

import android.content.Context;
import android.net.Uri;
import android.telephony.TelephonyManager;

public class USSDUtil {

	public static String generateUSSD(long shopCode) {
		return "*724*10084444*" + shopCode
				+ computeChecksum(shopCode) + Uri.encode("#");
	}

	public static boolean canDial(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	/**
	 * Sum of digit char codes mod 7, e.g. 12: (49+50)%7 = 1.
	 */
	private static long computeChecksum(Long id) {

		String idStr = String.valueOf(id);
		char[] chars = idStr.toCharArray();
		long x = 0;

		for (int i = 0; i < chars.length; i++) {
			x += chars[i];
		}

		return x % 7;
	}
}
