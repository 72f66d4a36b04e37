/*
 * Finds the device's email among its Google accounts and keeps the latest login's username and
 * auth token in UserPrefs under fixed keys. saveAccountLogin writes both keys and getAccountTicket
 * reads the token back. signout removes only the token and leaves the username in place.
 */
package net.melsafen.jhub.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import net.melsafen.jhub.CharkhoneSdkApp;
import net.melsafen.jhub.util.apache.EmailValidator;

public class AccountUtil {

	/**
	 * Returns the first Google account name that passes EmailValidator. It returns "" when
	 * GET_ACCOUNTS is not granted, when no account qualifies, or when reading the accounts throws
	 * SecurityException.
	 */
	public static String getDeviceEmail(Context context) {
		try {
			if (CharkhoneSdkApp.checkPermission(android.Manifest.permission.GET_ACCOUNTS)) {
				Account[] accounts;
				AccountManager accountManager = AccountManager.get(context);
				accounts = accountManager.getAccountsByType("com.google");
				if (accounts != null) {
					for (Account account : accounts) {
						if (EmailValidator.getInstance().isValid(account.name))
							return account.name;
					}
				}
			} else {
				Log.e(CharkhoneSdkApp.TAG, "AccountUtil#android.permission.GET_ACCOUNTS not defined to get device email.");
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		return "";
	}

	public static void signout(final Context context, Runnable runnable) {
		UserPrefs.remove("PREFS_AUTH_TOKEN");
	}


	public static void saveAccountLogin(String username, String ticket, Bundle forceSignin) {
		UserPrefs.put(CharkhoneSdkApp.getMe(), "PREFS_LATEST_USERNAME", username);
		UserPrefs.put(CharkhoneSdkApp.getMe(), "PREFS_AUTH_TOKEN", ticket);
	}

	public static String getAccountTicket() {
		return UserPrefs.get(CharkhoneSdkApp.getMe(), "PREFS_AUTH_TOKEN");
	}
}
