/*
 * Sends objects to a server as signed JSON POST requests and reads the replies back as typed
 * objects, bytes or a stream. callJSonSyncService wraps callBinSyncService, which buffers the
 * output of callStreamSyncService. callStreamSyncService serializes the argument with the shared
 * Gson, adds ticket, stan, sign and callerId headers, and runs a RESTDownloader synchronously.
 * Dates travel as PATTERN strings through adapters on the lazily built Gson, and the signing key
 * is read from CharkhoneSdkApp.signKey on first use and then kept.
 */
package net.melsafen.jhub.service;

import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.Signature;
import java.security.interfaces.RSAPrivateKey;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

import net.melsafen.download.Download;
import net.melsafen.download.Download.Method;
import net.melsafen.download.DownloadEvent;
import net.melsafen.download.DownloadListener;
import net.melsafen.download.Downloader;
import net.melsafen.download.RESTDownloader;
import net.melsafen.download.RESTParam;
import net.melsafen.jhub.CharkhoneSdkApp;
import net.melsafen.jhub.exception.NetworkException;
import net.melsafen.jhub.json.SonSuccess;

public class JSonService {
	
	public static final String TAG = "JSonService";

	/**
	 * Four-digit year, two-digit month and day, then 24-hour time; the same pattern formats
	 * outgoing dates and parses incoming ones.
	 */
	public static final String PATTERN = "yyyy/MM/dd HH:mm:ss";

	private SimpleDateFormat dateFormat;
	private Gson gson;
	private RSAPrivateKey privateKey;

	/**
	 * Built on first call and then reused by both Date adapters; Locale.US keeps digits and
	 * separators independent of the device locale.
	 */
	public SimpleDateFormat getSDFInstance() {
		if (dateFormat == null)
			dateFormat = new SimpleDateFormat(PATTERN, Locale.US);
		return dateFormat;
	}

	public Gson getGson() {
		if (gson == null) {
			GsonBuilder builder = new GsonBuilder();
			// A string that does not match PATTERN makes parse throw, which is swallowed here, so
			// that Date field ends up null instead of failing the whole response.
			builder.registerTypeAdapter(Date.class, new JsonDeserializer<Object>() {
				public Date parseDate(JsonElement json, java.lang.reflect.Type typeOfT, JsonDeserializationContext context) {

					Date d = null;
					try {
						d = getSDFInstance().parse(json.getAsString());
					} catch (ParseException e) {
					}

					return d;
				}

				@Override
				public Object deserialize(JsonElement json, java.lang.reflect.Type typeOfT,
						JsonDeserializationContext context) {
					return parseDate(json, typeOfT, context);
				}
			});
			// Each adapter handles one direction for Date, so with both registered, Gson reads and
			// writes dates through PATTERN.
			builder.registerTypeAdapter(Date.class, new JsonSerializer<Date>() {

				@Override
				public JsonElement serialize(Date src, java.lang.reflect.Type typeOfSrc, JsonSerializationContext context) {
					return formatDate(src, typeOfSrc, context);

				}

				public JsonElement formatDate(Date src, java.lang.reflect.Type typeOfSrc, JsonSerializationContext context) {
					// A null Date yields no element instead of a formatted string.
					return src == null ? null : new JsonPrimitive(getSDFInstance().format(src));
				}
			});
			gson = builder.create();
		}
		return gson;
	}

	/**
	 * Network and parse failures never reach the caller; it gets an instance of cls instead. cls
	 * must extend SonSuccess and have a no-argument constructor, because every failure path builds
	 * one with newInstance and sets an error code on it. An empty body gives
	 * ERROR_SERVICE_EMPTY_RESULT, a NetworkException passes its own code through, and any other
	 * throwable, such as malformed JSON, is logged and also mapped to ERROR_SERVICE_EMPTY_RESULT.
	 */
	public Object callJSonSyncService(String serverUrl, String subURL, Object object, Class cls, String ticket) {
		try {
			byte[] ret = callBinSyncService(serverUrl, subURL, object, ticket);
			String strJson = null;
			try {
				strJson = new String(ret, "UTF-8");
			} catch (UnsupportedEncodingException e) {
			}
			Object json;
			if (strJson != null && strJson.length() != 0)
				json = getGson().fromJson(strJson, cls);
			else {
				try {
					json = cls.newInstance();
					((SonSuccess) json).setErrorCode(Errors.ERROR_SERVICE_EMPTY_RESULT);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
			return json;
		} catch (NetworkException e) {
			try {
				Object json = cls.newInstance();
				((SonSuccess) json).setErrorCode(e.getErrorCode());
				return json;
			} catch (Exception j) {
				throw new RuntimeException(j);
			}
		} catch (Throwable e) {
			Log.e(CharkhoneSdkApp.TAG, TAG + "#JsonSyntaxException and other unknown exception", e);
			try {
				Object json = cls.newInstance();
				((SonSuccess) json).setErrorCode(Errors.ERROR_SERVICE_EMPTY_RESULT);
				return json;
			} catch (Exception j) {
				throw new RuntimeException(j);
			}
		}
	}

	/**
	 * Holds the whole response in memory before returning it.
	 */
	public byte[] callBinSyncService(String serverUrl, String subURL, Object object, String ticket) throws NetworkException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		callStreamSyncService(serverUrl, subURL, object, baos, ticket);
		return baos.toByteArray();
	}

	public void callStreamSyncService(String serverUrl, String subURL, Object object, OutputStream os, String ticket) throws NetworkException {

		// With a null object no parameters are sent, and the signature covers only ticket and
		// stan.
		HashMap<String, RESTParam> params = null;
		if (object != null) {
			params = new HashMap<String, RESTParam>();
			RESTParam param = new RESTParam(null, getGson().toJson(object));
			params.put("param", param);
		}
		Download download = new Download(serverUrl + subURL, (HashMap) params, Method.POST);

		download.headers = new HashMap<String, String>();
		if (ticket != null && ticket.trim().length() > 0)
			download.headers.put("ticket", ticket);
		// A fresh random UUID is made for each request; it is sent as stan and is also fed into
		// the signature.
		String stan = UUID.randomUUID().toString();
		download.headers.put("stan", stan);
		String json = null;
		if (params != null && params.get("param") != null)
			json = params.get("param").getValue();
		download.headers.put("sign", sign(json, ticket, stan));
		download.headers.put("callerId", CharkhoneSdkApp.getMe().getPackageName());

		download.setOutputStream(os);
		download.gzipped = shouldUseGzipForRequest();

		// Throwing on DOWNLOAD_FAIL lets a failure reported during startSync reach the catch
		// below, where it becomes a NetworkException.
		DownloadListener downloadListener = new DownloadListener() {

			@Override
			public void downloadUpdated(Download download, DownloadEvent eventName) {
				if (DownloadEvent.DOWNLOAD_FAIL.equals(eventName)) {
					throw new RuntimeException(download.errorMsg);
				}
			}
		};
		Downloader downloader = new RESTDownloader(download, downloadListener);

		try {
			downloader.startSync();
		} catch (Exception e) {
			// Falls back to ERROR_NETWORK_FAILED when the download recorded no error code of its
			// own, that is, when errorCode is 0.
			throw new NetworkException((download.errorCode != 0) ? download.errorCode : Errors.ERROR_NETWORK_FAILED);
		}
	}

	// Signs the request body, ticket and stan with the app's RSA key; returns "" on failure.
	private String sign(String s, String t, String n) {
		String out = "";
		try {
			if (privateKey == null)
				privateKey = CharkhoneSdkApp.signKey;
			Signature sig = Signature.getInstance("SHA256withRSA");
			sig.initSign(privateKey);
			// Null parts are skipped. The rest are fed in the order body, ticket, stan, so the
			// signed bytes are their UTF-8 concatenation in that order, and anything checking the
			// sign header must rebuild it the same way.
			if (s != null)
				sig.update(s.getBytes("UTF8"));
			if (t != null)
				sig.update(t.getBytes("UTF8"));
			if (n != null)
				sig.update(n.getBytes("UTF8"));
			byte[] signed = sig.sign();
			out = Base64.encodeToString(signed, Base64.NO_WRAP);
		} catch (Exception e) {
		}
		return out;
	}

	/**
	 * Public so that a subclass can override it; its result sets download.gzipped for each
	 * request.
	 */
	public boolean shouldUseGzipForRequest() {
		return true;
	}

}
