/*
 * Turns lists of device capability names into bitmasks by looking each name up in one of five
 * static tables, each of which maps a name to a single power of two. The feature, density, sceen
 * and nativee methods OR together the bits of every listed name found in their table and skip
 * names that are absent, so neither order nor duplicates change the result. gpu works differently:
 * it tests whether one free-form string contains any table key as a substring. The tables are
 * filled once in static initializers and shared by all callers, and DeviceInfo feeds them the
 * names it reads from the system.
 */
package net.melsafen.jhub;

import java.util.HashMap;
import java.util.List;

public class ApkHash {
	/**
	 * Feature names map to bits from 2^0 up to 2^36, and values above 2^31 need the long type
	 * because they exceed the int range. Math.pow returns a double, and the cast to long is exact
	 * for these powers of two.
	 */
	public static HashMap<String, Long> featuresMap = new HashMap<String, Long>();
	static { 
	      featuresMap.put("android.hardware.audio.low_latency", (long) Math.pow(2, 0));
	      featuresMap.put("android.hardware.bluetooth", (long) Math.pow(2, 2));
	      featuresMap.put("android.hardware.camera", (long) Math.pow(2, 3));
	      featuresMap.put("android.hardware.camera.autofocus", (long) Math.pow(2, 4));
	      featuresMap.put("android.hardware.camera.flash", (long) Math.pow(2, 5));
	      featuresMap.put("android.hardware.camera.front", (long) Math.pow(2, 6));
	      featuresMap.put("android.hardware.location", (long) Math.pow(2, 7));
	      featuresMap.put("android.hardware.location.network", (long) Math.pow(2, 8));
	      featuresMap.put("android.hardware.location.gps", (long) Math.pow(2, 9));
	      featuresMap.put("android.hardware.microphone", (long) Math.pow(2, 10));
	      featuresMap.put("android.hardware.nfc", (long) Math.pow(2, 11));
	      featuresMap.put("android.hardware.sensor.accelerometer", (long) Math.pow(2, 12));
	      featuresMap.put("android.hardware.sensor.barometer", (long) Math.pow(2, 13));
	      featuresMap.put("android.hardware.sensor.compass", (long) Math.pow(2, 14));
	      featuresMap.put("android.hardware.sensor.gyroscope", (long) Math.pow(2, 15));
	      featuresMap.put("android.hardware.sensor.light", (long) Math.pow(2, 16));
	      featuresMap.put("android.hardware.sensor.proximity", (long) Math.pow(2, 17));
	      featuresMap.put("android.hardware.screen.landscape", (long) Math.pow(2, 18));
	      featuresMap.put("android.hardware.screen.portrait", (long) Math.pow(2, 19));
	      featuresMap.put("android.hardware.telephony", (long) Math.pow(2, 20));
	      featuresMap.put("android.hardware.telephony.cdma", (long) Math.pow(2, 21));
	      featuresMap.put("android.hardware.telephony.gsm", (long) Math.pow(2, 22));
	      featuresMap.put("android.hardware.type.television", (long) Math.pow(2, 23));
	      featuresMap.put("android.hardware.faketouch", (long) Math.pow(2, 24));
	      featuresMap.put("android.hardware.faketouch.multitouch.distinct", (long) Math.pow(2, 25));
	      featuresMap.put("android.hardware.faketouch.multitouch.jazzhand", (long) Math.pow(2, 26));
	      featuresMap.put("android.hardware.touchscreen", (long) Math.pow(2, 27));
	      featuresMap.put("android.hardware.touchscreen.multitouch", (long) Math.pow(2, 28));
	      featuresMap.put("android.hardware.touchscreen.multitouch.distinct", (long) Math.pow(2, 29));
	      featuresMap.put("android.hardware.touchscreen.multitouch.jazzhand", (long) Math.pow(2, 30));
	      featuresMap.put("android.hardware.usb.host", (long) Math.pow(2, 31));
	      featuresMap.put("android.hardware.usb.accessory", (long) Math.pow(2, 32));
	      featuresMap.put("android.hardware.wifi", (long) Math.pow(2, 33));
	      featuresMap.put("android.software.live_wallpaper", (long) Math.pow(2, 34));
	      featuresMap.put("android.software.sip", (long) Math.pow(2, 35));
	      featuresMap.put("android.software.sip.voip", (long) Math.pow(2, 36));
	       
    } 
	/**
	 * Each ABI name gets its own bit from 2^0 to 2^7; for example arm64-v8a is 32 and armeabi-v7a
	 * is 2, so a device listing both yields 34.
	 */
	public static HashMap<String, Long> nativeMap = new HashMap<String, Long>();
	static {  
		nativeMap.put("armeabi",   	 (long)Math.pow(2, 0));
		nativeMap.put("armeabi-v7a", (long)Math.pow(2, 1));
		nativeMap.put("mips",  		 (long)Math.pow(2, 2));
		nativeMap.put("x86",  		 (long)Math.pow(2, 3));
		nativeMap.put("arm64",   	 (long)Math.pow(2, 4));
		nativeMap.put("arm64-v8a",   (long)Math.pow(2, 5));
		nativeMap.put("mips64", 	 (long)Math.pow(2, 6));
		nativeMap.put("x86_64",  	 (long)Math.pow(2, 7));
	}
	
	/**
	 * Keys are lowercase because gpu lowercases its input before checking whether it contains each
	 * of them.
	 */
	public static HashMap<String, Long> gpuMap = new HashMap<String, Long>();
	static { 
		gpuMap.put("mali",		  (long)Math.pow(2, 0));
		gpuMap.put("adreno",	  (long)Math.pow(2, 1));
		gpuMap.put("powervr",	  (long)Math.pow(2, 2));
		gpuMap.put("tegra",		  (long)Math.pow(2, 3));
	}
	
	public static HashMap<String, Long> screenMap = new HashMap<String, Long>();
	static { 
		screenMap.put("small",	 (long)Math.pow(2, 0));
		screenMap.put("normal",	 (long)Math.pow(2, 1));
		screenMap.put("large", 	 (long)Math.pow(2, 2));
		screenMap.put("xlarge",	 (long)Math.pow(2, 3));
	}
	
	/**
	 * Keys are density DPI values written as decimal strings, the same form DeviceInfo.getDpi
	 * produces, so any other DPI contributes no bit.
	 */
	public static HashMap<String, Long> densityMap = new HashMap<String, Long>();
	static { 
		densityMap.put("160",	 (long)Math.pow(2, 0));
		densityMap.put("240",	 (long)Math.pow(2, 1));
		densityMap.put("320", 	 (long)Math.pow(2, 2));
	}
	
	/**
	 * An empty list still returns a nonzero mask, because the two screen-orientation bits are set
	 * after the loop.
	 */
	public static long feature(List<String> listKey) { 
		long value=0;
		for (String key:listKey) {
			Long featureVal = featuresMap.get(key); 
			if(featureVal != null)
				value |=  featureVal;
		}
	  	// Bits 18 and 19 are the landscape and portrait entries of featuresMap, and they are set
	  	// whatever the device reports, so the result is at least 262144 + 524288 = 786432.
	  	value |=  (long)Math.pow(2, 18);
	  	value |=  (long)Math.pow(2, 19);
		return value;
	}  
	
	public static long density(List<String> listKey) {
		long value=0;
		for (String key:listKey) {
			Long val = densityMap.get(key); 
			if(val != null)
				value |=  val;
		} 
		return value;
	}
	
	/**
	 * Maps screen size names to bits; for example a list holding normal and large gives 2 | 4 = 6.
	 */
	public long sceen(List<String> listKey) {
		long value=0;
		for (String key:listKey) {
			Long val = screenMap.get(key); 
			if(val != null)
				value |=  val;
		} 
		return value;
	}
	
	public static long nativee(List<String> listKey) {
		long value=0;
		for (String key:listKey) {
			Long val = nativeMap.get(key); 
			if(val != null)
				value |=  val; 
		} 
		return value;
	}
	
	/**
	 * Matching is by substring on the lowercased name, so a string such as "Adreno (TM) 530"
	 * contains the adreno key and yields 2. A null name returns 0, and a string naming several
	 * vendors sets several bits.
	 */
	public static long gpu(String key) {
		long value=0;
		if (key !=null) {
			for (String gpuName:gpuMap.keySet()) {
				if(key.toLowerCase().contains(gpuName)){
					Long val=gpuMap.get(gpuName);
					if (val !=null) 
						value |= val;
				}
			}
		} 
		return value;
	}
	
 	
}
