/*
 * Collects identifiers, build properties and capability bitmasks of the running device and copies
 * them into a ReqClientData request header. initStatics needs the application context to be set
 * already, since it reads the device and subscriber IDs through CharkhoneSdkApp.getMe() and
 * substitutes placeholders when they are unavailable. getHeaderParams then builds a map of string
 * values and caches it in a static field. The mask getters gather names reported by the system and
 * pass them to the ApkHash methods. setDeviceInfo reads the cached map back and parses the mask
 * strings into longs.
 */
package net.melsafen.jhub;

import android.content.Context;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.melsafen.jhub.json.ReqClientData;
import net.melsafen.util.SystemUtils;

/**
 * This class gather all necessary device information to be sent to the server.
 * 
 * NOTE: This class should be a singleton but for utility purposes, I made methods and field static.
 */
public class DeviceInfo {
	private static DeviceInfo instance;

	/**
	 * Every value put into this map is a String, which the casts in setDeviceInfo rely on.
	 */
	private static HashMap<String,Object> headerParams;
	public static String deviceId;
	public static String subscriberId;
	public static String operatorName;
	
	public static DeviceInfo getInstance() {
		if (instance == null)
			instance = new DeviceInfo();
		
		return instance;
	}
	
	/**
	 * Fills the three identifier fields. Any exception, such as a missing telephony service or a
	 * denied permission, is printed and the defaults below take over.
	 */
	public static void initStatics(){
		try {
			deviceId = SystemUtils.getDeviceId(CharkhoneSdkApp.getMe());
			
			TelephonyManager tManager = (TelephonyManager)CharkhoneSdkApp.getMe().getSystemService(Context.TELEPHONY_SERVICE);
			subscriberId = tManager.getSubscriberId();
			operatorName = tManager.getNetworkOperatorName();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// These placeholders guarantee the fields are non-null after this method, so the header
		// map never holds a null identifier.
		deviceId = (deviceId == null? "0000000000": deviceId);
		subscriberId = (subscriberId == null? "0000000000": subscriberId);
		operatorName = (operatorName == null? "Unknown": operatorName);
	}
	
	public static Map<String, Object> getHeaderParams(){
		
		// The map is rebuilt when it is absent or when its gpuMask is the string "0". getGpuMask
		// returns -1, stored as "-1", so as the code stands the first map built is reused for the
		// rest of the process.
		if (headerParams == null || headerParams.get("gpuMask").equals("0")) {
			headerParams = new HashMap<String, Object>();
			headerParams.put("brand", Build.BRAND);
			headerParams.put("model", Build.MODEL);
			headerParams.put("fingerprint", Build.FINGERPRINT);
			headerParams.put("layout", DeviceInfo.getScreenLayout());
			headerParams.put("imei", deviceId);
			headerParams.put("imsi", subscriberId);
			headerParams.put("netIdent", operatorName);
			headerParams.put("apiLevel", android.os.Build.VERSION.SDK);
			headerParams.put("nativeMask", String.valueOf(DeviceInfo.getNativeMask()));
			headerParams.put("densityMask", String.valueOf(DeviceInfo.getDensityMask()));
			headerParams.put("featureMask", String.valueOf(DeviceInfo.getFeatureMask()));
			headerParams.put("gpuMask", String.valueOf(DeviceInfo.getGpuMask()));
		}
		
		return headerParams;
	}
	
	public static void setDeviceInfo(ReqClientData headerInfo){
		// Called first so that headerParams is non-null before the reads below.
		getHeaderParams();
		headerInfo.setBrand((String)(headerParams.get("brand")));
		headerInfo.setModel((String)(headerParams.get("model")));
		headerInfo.setFingerprint((String)(headerParams.get("fingerprint")));
		headerInfo.setLayout((String)(headerParams.get("layout")));
		headerInfo.setImei((String)(headerParams.get("imei")));
		headerInfo.setImsi((String)(headerParams.get("imsi")));
		headerInfo.setNetIdent((String)(headerParams.get("netIdent")));
		// apiLevel is parsed again from Build.VERSION.SDK instead of being read from the map,
		// while the masks are parsed back from their string form, so gpuMask comes back as -1.
		headerInfo.setApiLevel(Integer.parseInt(android.os.Build.VERSION.SDK));
		headerInfo.setNativeMask(Long.parseLong((String)(headerParams.get("nativeMask"))));
		headerInfo.setDensityMask(Long.parseLong((String)(headerParams.get("densityMask"))));
		headerInfo.setFeatureMask(Long.parseLong((String)(headerParams.get("featureMask"))));
		headerInfo.setGpuMask(Long.parseLong((String)(headerParams.get("gpuMask"))));
	}
	
	public static String getDpi() {
		DisplayMetrics metrics = CharkhoneSdkApp.getMe().getResources().getDisplayMetrics();
		// String concatenation turns the int DPI into text, for example 240 into "240", the key
		// form densityMap uses.
		return metrics.densityDpi + "";
	}
	
	public static String getScreenLayout(){
	    String size = "";
		// The mask keeps only the size bits of screenLayout, and any value without a matching case
		// falls through to UNDEFINED.
		switch (CharkhoneSdkApp.getMe().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
		    case Configuration.SCREENLAYOUT_SIZE_UNDEFINED: size = "UNDEFINED"; break;
		    case Configuration.SCREENLAYOUT_SIZE_SMALL: size = "SMALL"; break;
		    case Configuration.SCREENLAYOUT_SIZE_NORMAL: size = "NORMAL"; break;
		    case Configuration.SCREENLAYOUT_SIZE_LARGE: size = "LARGE"; break;
		    case Configuration.SCREENLAYOUT_SIZE_XLARGE: size = "XLARGE"; break;
		    case Configuration.SCREENLAYOUT_LONG_NO: size = "LONG_NO"; break;
		    case Configuration.SCREENLAYOUT_LONG_YES: size = "LONG_YES"; break;
		    case Configuration.SCREENLAYOUT_LONG_MASK: size = "LONG_MASK"; break;
		    default:  size = "UNDEFINED"; break;
		}
		return size;
	}	

	/**
	 * Every system feature name is passed on; ApkHash.feature ignores names missing from its table
	 * and adds the two orientation bits itself.
	 */
	public static long getFeatureMask() {
		PackageManager pm = CharkhoneSdkApp.getMe().getPackageManager();
		FeatureInfo features[] = pm.getSystemAvailableFeatures();
		List<String> listKey = new ArrayList<String>();
		if(features != null) {
			for (FeatureInfo finfo :features) {
				 listKey.add(finfo.name);
			}
		}
		
		return ApkHash.feature(listKey);
	}

	public static  long getNativeMask() {
		
		List<String> listKey = new ArrayList<String>();
		
		// The legacy ABI fields and the abi3 and abi4 properties are always added, and on API 21
		// and above SUPPORTED_ABIS is added as well. Repeated names do no harm because ApkHash
		// only ORs bits.
		listKey.add(android.os.Build.CPU_ABI);
		listKey.add(android.os.Build.CPU_ABI2);
		listKey.add(SystemUtils.getSystemProperty("ro.product.cpu.abi3", ""));
		listKey.add(SystemUtils.getSystemProperty("ro.product.cpu.abi4", ""));
		if(android.os.Build.VERSION.SDK_INT >= 21 && Build.SUPPORTED_ABIS != null){
			for (String abi : Build.SUPPORTED_ABIS) {
				listKey.add(abi);
			}
		}
		
		return ApkHash.nativee(listKey);
	}
	
	public static long getGpuMask() {
		// GPU detection is not performed; the mask is always -1
		long gpuValue = -1;
		return gpuValue;
	}
	
	public static long getDensityMask() {
		List<String> listKey = new ArrayList<String>();
		// A single key is passed; for example a 320 dpi screen gives "320" and thus mask 4, while
		// an unlisted DPI gives 0.
		listKey.add(getDpi());
		return ApkHash.density(listKey);
	}
}
