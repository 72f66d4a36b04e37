/*
 * Static helpers for the SDK's screens. They cover recursive file deletion, a bucket lookup over a
 * fixed threshold table, price labels with a struck-through old price, and input checks. They also
 * handle keyboard and fade-animated visibility control, user-facing error texts, SHA-1 hex hashing
 * and activity launches with a scale-up transition. No state is kept beyond the static table and
 * its search limit, and most methods read resources from the given Context or from the application
 * object.
 */
package net.melsafen.jhub.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import net.melsafen.jhub.CharkhoneSdkApp;
import net.melsafen.jhub.inappsdk.R;
import net.melsafen.jhub.json.SonSuccess;
import net.melsafen.jhub.service.Errors;
import net.melsafen.util.SystemUtils;

public class GeneralUtil {

	/**
	 * Ascending thresholds; getLowerFibIndex scans downward and relies on this order to return the
	 * first match.
	 */
	public static int fibList[] = { 0, 100, 200, 300, 600, 1100, 2000, 3700, 6800, 12500, 23000, 42300, 77800,
			143100, 263200, 484100, 890400, 1637700, 3012200, 5540300 };
	// only the first entries of fibList are searched
	private static int fibCount = 11;

	/**
	 * Deletes each entry and, if asked, removes its immediate parent once that is empty; only one
	 * level up is removed, so a shared parent goes when its last listed child is gone.
	 */
	public static void delete(List<File> lstFile, boolean deleteParents) {
		for (File item : lstFile) {
			delete(item);
			if (deleteParents) {
				File[] files = item.getParentFile().listFiles();
				if (files == null || files.length == 0) {
					item.getParentFile().delete();
				}
			}
		}
	}

	/**
	 * Depth-first: children go before their directory, which is re-listed afterwards and deleted
	 * only if every child really went away.
	 */
	public static void delete(File file) {
		if (file.isDirectory()) {
			if (file.list().length == 0) {
				file.delete();
			} else {
				for (String temp : file.list()) {
					File fileDelete = new File(file, temp);
					delete(fileDelete);
				}

				if (file.list().length == 0) {
					file.delete();
				}
			}

		} else {
			file.delete();
		}
	}

	/**
	 * Returns the highest index below fibCount whose threshold fib reaches; e.g. 2500 gives 6
	 * (2000), 1000000 is capped at 10 (23000), and any negative value falls through to 0.
	 */
	public static int getLowerFibIndex(Long fib) {
		int i = fibCount - 1;
		for (; i >= 0; i--) {
			if (fib >= fibList[i]) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Amounts are divided by 10 for Toman; sale price wins over try-and-buy, which wins over
	 * deric, with free as the fallback.
	 */
	public static SpannableString getPriceTag(Context context, Long price, Long salePrice, Boolean tryAndBuy, Long deric,
			boolean isToman) {
		int div = 1;
		if (isToman) {
			div = 10;
		}
		String toman = "";
		if (isToman) {
			toman = context.getString(R.string.t);
		} else {
			toman = context.getString(R.string.rial);
		}

		String sPrice = "";
		if (itemOffPrice(price, salePrice)) {
			sPrice = price / div + " " + toman + "  ";
		}

		String s = "";
		// len is the old-price prefix minus its two trailing spaces, so the strike covers just
		// number and unit; with no prefix it is -2 and no span is set. E.g. price 20000, salePrice
		// 15000 in Rial with a unit of length u gives "20000 unit  15000 unit" styled over the
		// first 6+u chars.
		int len = sPrice.length() - 2;
		if (salePrice != null && salePrice > 0) {
			s = sPrice + salePrice / div + " " + toman;
		} else if (tryAndBuy != null && tryAndBuy) {
			s = context.getString(R.string.try_and_buy);
			len = 0;
		} else if (deric != null && deric > 0) {
			s = deric + " " + context.getString(R.string.deric);
			len = 0;
		} else {
			// Also reached with salePrice 0 and a positive price when neither try-and-buy nor
			// deric applies, since itemOffPrice counts 0 as lower; the old price is then struck
			// before the free text.
			s = sPrice + context.getString(R.string.free);
		}

		SpannableString ss = new SpannableString(SystemUtils.getPersianText(s));

		if (len > 0) {
			ss.setSpan(new StrikethroughSpan(), 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(new ForegroundColorSpan(getColorWrapper(context, R.color.discount_color)), 0, len,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return ss;
	}

	/**
	 * True only for large or extra-large layouts whose density is exactly medium (the default),
	 * high, TV or extra-high; any other density returns false.
	 */
	public static boolean isTabletDevice(Context activityContext) {
		boolean device_large = ((activityContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) ||
				((activityContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);

		if (device_large) {
			DisplayMetrics metrics = activityContext.getResources().getDisplayMetrics();
			if (metrics.densityDpi == DisplayMetrics.DENSITY_DEFAULT
					|| metrics.densityDpi == DisplayMetrics.DENSITY_HIGH
					|| metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM
					|| metrics.densityDpi == DisplayMetrics.DENSITY_TV
					|| metrics.densityDpi == DisplayMetrics.DENSITY_XHIGH) {
				return true;
			}
		}
		return false;
	}

	/**
	 * matches() needs the whole string, so exactly 11 digits starting with 09 pass; null gives
	 * false.
	 */
	public static boolean validateMobileNumber(String mobileNumber) {
		if (mobileNumber == null)
			return false;

		return mobileNumber.matches("09\\d{9}");
	}

	public static boolean validateIrancellMobileNumber(String mobileNumber) {
		if (mobileNumber == null)
			return false;

		return mobileNumber.matches("09[03]\\d{8}");
	}

	/**
	 * Only Arabic-block characters and spaces pass, and the empty string passes too; text must not
	 * be null.
	 */
	public static boolean validateFaText(String text) {
		return text.matches("[\\u0600-\\u06FF ]*");
	}

	public static void hideKeyboard(View v) {
		try {
			InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Throwable e) {
		}
	}

	public static void showKeyboard(View v) {
		try {
			InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
		} catch (Throwable e) {
		}
	}

	/**
	 * Hashes the default-charset bytes; signum 1 keeps the value non-negative and %040x restores
	 * leading zeros, giving 40 lowercase hex chars, or null if SHA1 is unavailable.
	 */
	public static String getHashedPassword(String passwd) {
		byte[] sha1hash = null;
		String sha1 = null;
		MessageDigest md = null;
		try {
			md = MessageDigest.getInstance("SHA1");
		} catch (NoSuchAlgorithmException e) {
			return null;
		}
		md.update(passwd.getBytes());
		sha1hash = md.digest();
		sha1 = String.format("%040x", new BigInteger(1, sha1hash));
		return sha1;
	}

	public static int getColorWrapper(Context context, int id) {
		return context.getResources().getColor(id);
	}

	/**
	 * Skips when already in the target state so no fade replays; any target other than VISIBLE,
	 * INVISIBLE included, fades out.
	 */
	public static void setVisibilityAnimated(View v, int visibility) {
		if (v.getVisibility() == visibility)
			return;

		if (visibility == View.VISIBLE) {
			v.setAnimation(AnimationUtils.loadAnimation(v.getContext(), R.anim.fast_fade_in));
		} else {
			v.setAnimation(AnimationUtils.loadAnimation(v.getContext(), R.anim.fast_fade_out));
		}

		v.setVisibility(visibility);
	}

	/**
	 * A null errorCode leaves the previous text; only a network failure shows the error image, and
	 * unknown codes show the generic label followed by the number.
	 */
	public static void toggleRetryStripView(Context context, View rootView, Boolean show, Integer errorCode) {
		setVisibilityAnimated(rootView, show ? View.VISIBLE : View.GONE);
		TextView txtError = (TextView) rootView.findViewById(R.id.linRetryStrip).findViewById(R.id.textRetryError);

		if (txtError == null)
			return;

		if (errorCode != null) {
			switch (errorCode) {
			case Errors.ERROR_NETWORK_FAILED:
				txtError.setText(R.string.failed_connect);
				rootView.findViewById(R.id.linRetryStrip).findViewById(R.id.imgRetryError)
						.setVisibility(View.VISIBLE);
				break;
			case Errors.ERROR_SERVICE_EMPTY_RESULT:
				txtError.setText(R.string.failed_empty_result);
				rootView.findViewById(R.id.linRetryStrip).findViewById(R.id.imgRetryError).setVisibility(View.GONE);
				break;
			case Errors.ERROR_HTTP_FORBIDDEN:
				txtError.setText(R.string.failed_download_401);
				rootView.findViewById(R.id.linRetryStrip).findViewById(R.id.imgRetryError).setVisibility(View.GONE);
				break;
			case Errors.ERROR_HTTP_SERVICE_TEMP_DOWN:
				txtError.setText(R.string.failed_temp_down);
				rootView.findViewById(R.id.linRetryStrip).findViewById(R.id.imgRetryError).setVisibility(View.GONE);
				break;
			case Errors.ERROR_HTTP_SERVICE_ERROR:
				txtError.setText(R.string.failed_service);
				rootView.findViewById(R.id.linRetryStrip).findViewById(R.id.imgRetryError).setVisibility(View.GONE);
				break;
			case Errors.ERROR_CONTENT_NOT_FOUND:
				txtError.setText(R.string.invalid_uuid);
				rootView.findViewById(R.id.linRetryStrip).findViewById(R.id.imgRetryError).setVisibility(View.GONE);
				break;
			default:
				txtError.setText(context.getString(R.string.error_number) + " " + errorCode);
				rootView.findViewById(R.id.linRetryStrip).findViewById(R.id.imgRetryError).setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Known codes replace the server's detail with a local string; other codes keep the server
	 * text, and the generic label plus code appears only when that is null.
	 */
	public static String getErrorDetailStr(Context context, SonSuccess success) {
		String errorDetail = success.getErrorDetail();
		switch (success.getErrorCode()) {
		case Errors.ERROR_NETWORK_FAILED:
			errorDetail = context.getString(R.string.failed_connect);
			break;
		case Errors.ERROR_SERVICE_EMPTY_RESULT:
			errorDetail = context.getString(R.string.failed_empty_result);
			break;
		case Errors.ERROR_HTTP_FORBIDDEN:
			errorDetail = context.getString(R.string.failed_download_401);
			break;
		case Errors.ERROR_HTTP_SERVICE_TEMP_DOWN:
			errorDetail = context.getString(R.string.failed_temp_down);
			break;
		case Errors.ERROR_HTTP_SERVICE_ERROR:
			errorDetail = context.getString(R.string.failed_service);
			break;
		case Errors.ERROR_CONTENT_NOT_FOUND:
			errorDetail = context.getString(R.string.invalid_uuid);
			break;
		}

		return errorDetail == null ? context.getString(R.string.error_number) + " " + success.getErrorCode()
				: errorDetail;
	}

	/**
	 * Needs a positive price and a strictly lower sale price; e.g. 100/100 is false, 100/0 is
	 * true.
	 */
	public static boolean itemOffPrice(Long price, Long salePrice) {
		return price != null && price > 0 && salePrice != null && price > salePrice;
	}

	/**
	 * Scales the new activity up from the view's full bounds on API 16 or later when a view is
	 * given, otherwise starts it plainly; the ForResult variant follows the same rule.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public static void startScaleUpActivity(Context context, Intent intent, View v) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && v != null) {
			ActivityOptions option =
					ActivityOptions.makeScaleUpAnimation(v, 0, 0, v.getWidth(), v.getHeight());
			context.startActivity(intent, option.toBundle());
		} else {
			context.startActivity(intent);
		}

	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public static void startScaleUpActivityForResult(Activity activity, Intent intent, View v, int requestCode) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && v != null) {
			ActivityOptions option =
					ActivityOptions.makeScaleUpAnimation(v, 0, 0, v.getWidth(), v.getHeight());
			activity.startActivityForResult(intent, requestCode, option.toBundle());
		} else {
			activity.startActivityForResult(intent, requestCode);
		}

	}

	/**
	 * Uses the application's density; e.g. 3 dp at density 1.5 is 4.5, rounded to 5.
	 */
	public static int dpToPx(int dp) {
		float density = CharkhoneSdkApp.getMe().getResources().getDisplayMetrics().density;
		return Math.round((float) dp * density);
	}

	/**
	 * If nothing can handle the URL, the exception is only printed.
	 */
	public static void gotoCharkhone(Context context) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("http://www.appstore.example"));
			context.startActivity(intent);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
