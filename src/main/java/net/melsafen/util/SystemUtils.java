/*
 * Static helpers for text and device identity. getPersianText swaps ASCII digits for Persian ones,
 * and the formatAmount variants insert thousands separators into whole-number strings. getDeviceId
 * returns the telephony device id, or, when that is null, a 15-digit id hashed from a serial
 * property read through getSystemProperty.
 */
package net.melsafen.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;
import java.util.Locale;

public class SystemUtils {

	public SystemUtils() {
		super();
	}

	/**
	 * Applies two single-character replacements in turn, the second working on the first's output;
	 * text must not be null.
	 */
	public static String encArabicText(String text) {
		String temp = text.replace('?', '?');
		temp = temp.replace('?', '?');
		return temp;
	}

	public static String encPersianText(String text) {
		String temp = text.replace('?', '?');
		temp = temp.replace('?', '?');
		return temp;
	}

	/**
	 * Adds 1728 to each char from '0' (48) to '9' (57), moving it into U+06F0..U+06F9, so '5' (53)
	 * becomes 1781; other chars pass unchanged and null comes back as null.
	 */
	public static String getPersianText(String str) {
		if (str != null) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < str.length(); i++) {
				char c = str.charAt(i);
				if (c >= 48 && c <= 57) {
					c += 1728;
				}
				sb.append(c);
			}
			str = sb.toString();
		}
		return str;
	}

	/**
	 * Works on whole-number strings only; any '.' returns the input unchanged. A leading '-' is
	 * dropped, then digits are copied right to left with a comma after every third one except the
	 * leftmost and reversed, so "-1234567" gives "1,234,567".
	 */
	public static String formatAmountPositive(String text) {
		if (!text.contains(".")) {
			StringBuffer sb = new StringBuffer();
			char[] arr = text.toCharArray();
			if (arr.length > 0 && arr[0] == '-')
				arr = text.substring(1, text.length()).toCharArray();
			int k = arr.length - 1;
			int i = 1;
			while (k >= 0) {
				sb.append(arr[k]);
				if (i % 3 == 0 && i != 1 && i != arr.length) {
					sb.append(",");
				}
				i++;
				k--;
			}
			sb.reverse();
			return sb.toString();
		}
		return text;
	}

	/**
	 * Same grouping as formatAmountPositive, but a leading minus is kept: it is appended after the
	 * reversed digits so the final reverse puts it in front, and "-1234" gives "-1,234".
	 */
	public static String formatAmount(String text) {
		if (!text.contains(".")) {
			StringBuffer sb = new StringBuffer();
			char[] arr = text.toCharArray();
			boolean isNeg = false;
			if (arr.length > 0 && arr[0] == '-') {
				arr = text.substring(1, text.length()).toCharArray();
				isNeg = true;

			}
			int k = arr.length - 1;
			int i = 1;
			while (k >= 0) {
				sb.append(arr[k]);
				if (i % 3 == 0 && i != 1 && i != arr.length) {
					sb.append(",");
				}
				i++;
				k--;
			}
			if (isNeg) {
				sb.append("-");
			}
			sb.reverse();
			return sb.toString();
		}
		return text;
	}

	/**
	 * The code is identical to formatAmount, so it returns the same result for every input.
	 */
	public static String formatAmountNegative(String text) {
		if (!text.contains(".")) {
			StringBuffer sb = new StringBuffer();
			char[] arr = text.toCharArray();
			boolean isNeg = false;
			if (arr.length > 0 && arr[0] == '-') {
				arr = text.substring(1, text.length()).toCharArray();
				isNeg = true;

			}
			int k = arr.length - 1;
			int i = 1;
			while (k >= 0) {
				sb.append(arr[k]);
				if (i % 3 == 0 && i != 1 && i != arr.length) {
					sb.append(",");
				}
				i++;
				k--;
			}
			if (isNeg) {
				sb.append("-");
			}
			sb.reverse();
			return sb.toString();
		}
		return text;
	}

	public static String getDeviceId(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		String deviceId = telephonyManager.getDeviceId();
		if (deviceId == null) {
			// The ril.serialnumber lookup runs first and becomes the default for ro.serialno; if
			// neither yields a value, this default is returned without hashing.
			String serialCode = "0000000000000000";
			deviceId = getSystemProperty("ro.serialno",
					getSystemProperty("ril.serialnumber", serialCode));
			if (!serialCode.equals(deviceId))
				deviceId = hashDeviceId(deviceId);

		}
		return deviceId;
	}

	// Folds the serial number into a 15-digit id prefixed with "99"
	private static String hashDeviceId(String deviceId) {
		// Starts at 1 and adds each char code times 10^i, modulo 10^13, so "AB" gives 1+65 = 66,
		// then 66+66*10 = 726, formatted as "990000000000726".
		long tmp = 1;
		char[] arr = deviceId.toCharArray();
		for (int i = 0; i < arr.length; i++) {
			tmp = (long) (tmp + arr[i] * Math.pow(10, i)) % 10000000000000L;
		}
		return String.format(Locale.US, "99%013d", tmp);
	}

	public static String getSystemProperty(String key, String defaultValue) {
		String value = defaultValue;
		try {
			// Reaches SystemProperties.get(key, def) by reflection; any failure, such as the class
			// or method being absent, yields defaultValue.
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class, String.class);
			value = (String) (get.invoke(c, key, defaultValue));
		} catch (Exception e) {
			value = defaultValue;
		}
		return value;
	}

}
