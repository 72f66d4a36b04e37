package net.melsafen.jhub;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.RSAPrivateKeySpec;

/**
 * Holds the process-wide context and signing key. Both are set only through initSdk.
 */
public abstract class CharkhoneSdkApp  extends Application {
    private static Context appContext;
    public static String TAG = "CharkhoneSdkApp";
    public static RSAPrivateKey signKey;
	
    /**
     * Use this method in non-Application classes such as Services or Activities
     * @return a valid Application context
     */
    public static Context getMe(){
    	// Only logs; callers still receive null and fail on their first use of it.
    	if (appContext == null)
			Log.e(TAG, "You must initialize CharkhoneSdkApp first. " +
					"Make sure your Application class extends CharkhoneSdkApp or call initSdk directly.");
    	return appContext;
    }
    private static void setAppContext(Context context){
    	appContext = context;
    };

	/**
	 * This method is called by the default implementation of onCreate()
	 * @return should return an array containing two items, [modulus, privateExponent].
	 * Both should contain only numeric characters.
	 */
	public abstract String[] getSecrets();
	
	@Override
	public void onCreate()
	{
		// The platform requires super.onCreate() first. The SDK is then initialized before any
		// other component can call getMe().
		super.onCreate();

        initSdk(this, getSecrets());
	}

    /**
     * Initializes Charkhone SDK. Must be called somewhere on the first lifetime of the process.
     * @param context a valid context (Activity, Service, etc)
     * @param sk array of size 2, containing the signature key items. See {@link net.melsafen.jhub.CharkhoneSdkApp#getSecrets()}
     */
    public static void initSdk(Context context, String[] sk){
        // The context is stored before the secrets are checked, so it stays set even if initSdk
        // throws.
        setAppContext(context.getApplicationContext());

        if(sk == null || sk.length != 2)
            throw new IllegalArgumentException("secrets parameter must be an numeric array of length 2.");
        signKey = createSignKey(sk[0],sk[1]);

        // Must run after setAppContext, because initStatics reads the context through getMe().
        DeviceInfo.initStatics();
    }

	public static boolean checkPermission(String permission){
		// Throws NullPointerException if initSdk has not run, since getMe() returns null.
		return getMe().checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}
	
	public static int getSdkVersion(){
		return 1000002;
	}

    /**
     * The first argument is the modulus and the second the private exponent, per getSecrets().
     * Surrounding whitespace is trimmed.
     */
    private static RSAPrivateKey createSignKey(String publicKey, String exponent){
        RSAPrivateKey ret = null;
        try {
            BigInteger module = new BigInteger(publicKey.trim());
            BigInteger prExp = new BigInteger(exponent.trim());

            RSAPrivateKeySpec keySpec = new RSAPrivateKeySpec(module, prExp);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            ret = (RSAPrivateKey) keyFactory.generatePrivate(keySpec);
        }
        catch(Exception e){
            // Any parse or key failure, including non-numeric text, surfaces here and aborts
            // initSdk. This method therefore never returns null.
            throw new RuntimeException("Could not parse secret keys. Secret key items should contain " +
                    "numeric characters only.", e);
        }

        return ret;
    }

}
