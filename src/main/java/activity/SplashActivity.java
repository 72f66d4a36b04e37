/*
 * Shows a splash screen while it fetches an update configuration from a web service, then sends
 * the user to a screen chosen by the stored registration level. Two flags gate the move on: one is
 * set by a three-second timer and one by a successful version check. When the versions match,
 * whichever of the two finishes last opens the next screen. When the server's version differs from
 * the installed versionName, an update dialog can start a download of a new APK, which is handed
 * to the installer only if its package name and signatures match this app. Request errors or
 * responses that cannot be parsed show a retry dialog that sends the same request again.
 */
package activity;

import ir.obdemex.dastpokht.R;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import dialog.DialogCheckInternet;
import dialog.DialogUpdateApp;

import helper.DownloadManagerHelper;

import interfaces.DialogCompleteProcessListener;

import java.io.File;
import java.util.Arrays;

import model.DataUpdate;
import model.WebServiceResponse;

import utility.CommonUtility;

import webservice.OnRequestStateChange;
import webservice.WebService;
import webservice.WebServiceType;

public class SplashActivity extends BaseActivity {

    // The next screen opens only after both the splash delay has passed and the version check succeeded.
    boolean versionChecked = false;
    boolean splashTimerDone = false;
    /**
     * Stops a second download from starting if the update dialog reports success again; it is
     * cleared only when a downloaded package fails the signature check.
     */
    boolean updateInProgress = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        fetchAppConfig();

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                splashTimerDone = true;
                if (versionChecked)
                    openNextScreen();
            }
        };

        // After 3000 ms the runnable opens the next screen, but only if the version check has
        // already succeeded; otherwise the response handler opens it once the check passes.
        App.HANDLER.postDelayed(runnable, 3000);
    }

    /**
     * Left empty so the back key cannot leave the splash while the check and the timer are
     * pending.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        System.gc();
    }

    void fetchAppConfig() {
        // WEBSERVICE_RESPONSE makes the callback receive a WebServiceResponse; nothing is sent
        // until start is called at the end of this method.
        WebService service = new WebService(SplashActivity.this, Request.Method.GET, "http://app-config.example:4001/support/apk_config",
                WebServiceType.WEBSERVICE_RESPONSE, new OnRequestStateChange() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResponse(Object responseObject) {
                WebServiceResponse response = (WebServiceResponse) responseObject;
                handleUpdateResponse(response);
            }

            @Override
            public void onError(VolleyError error) {
                showConnectionError();
            }

            // Parses response.result as DataUpdate JSON and compares its version to the installed
            // versionName by exact string equality, so "1.2" and "1.2.0" count as different and
            // show the update dialog. Any exception, such as a missing update object or a null
            // forceUpdate, falls into the catch and shows the retry dialog.
            public void handleUpdateResponse(WebServiceResponse response) {
                try {
                    TypeToken<DataUpdate> tokenDataUpdate = new TypeToken<DataUpdate>() {
                    };
                    final DataUpdate dataUpdate = new Gson().fromJson(response.result, tokenDataUpdate.getType());
                    // Only the exact lowercase string "true" forces the dialog; "True" or "1"
                    // leave the update optional.
                    final boolean isForce = dataUpdate.update.forceUpdate.equals("true");
                    String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                    if (!dataUpdate.update.version.equals(version)) {
                        DialogUpdateApp dialogUpdateApp = new DialogUpdateApp(SplashActivity.this, R.layout.dialog_update_app, new DialogCompleteProcessListener() {
                            @Override
                            public void onProcessComplete(boolean isSuccess) {
                                // Success means the user accepted the update; any other result
                                // goes straight to the next screen without waiting for the timer.
                                if (isSuccess) {
                                    if (!updateInProgress) {
                                        updateInProgress = true;
                                        downloadUpdate(dataUpdate.update.apkUrl);
                                    } else {
                                        Toast.makeText(SplashActivity.this, getResources().getString(R.string.already_started_download), Toast.LENGTH_LONG).show();
                                    }
                                } else
                                    openNextScreen();
                            }
                        });
                        dialogUpdateApp.setForce(isForce);
                        dialogUpdateApp.show();
                    } else if (!versionChecked) {
                        versionChecked = true;
                        if (splashTimerDone)
                            openNextScreen();
                    } else {
                        openNextScreen();
                    }
                } catch (Exception e) {
                    showConnectionError();
                    e.printStackTrace();
                }
            }
        });
        service.start();
    }

    private void downloadUpdate(String url) {
        // Any earlier file under the same fixed name is deleted before the new download starts.
        final File fileApk = new File(Environment.getExternalStorageDirectory() + "/download/", "Dastpokht.apk");

        if (fileApk.exists())
            fileApk.delete();

        // Clearing the flag stops the splash timer from opening the next screen while the download
        // runs.
        versionChecked = false;
        Toast.makeText(SplashActivity.this, getResources().getString(R.string.start_downloading_app), Toast.LENGTH_LONG).show();
        DownloadManagerHelper helper = new DownloadManagerHelper(SplashActivity.this, url, Environment.DIRECTORY_DOWNLOADS);
        helper.setDownloadFileName("Dastpokht.apk")
                .showNotificationProgress()
                .setDownloadCompleteListener(new DownloadManagerHelper.DownloadCompleteListener() {
                    @Override
                    public void onDownloadComplete() {
                        Log.i("LOG", "download complete");
                        File downloadedApk = new File(Environment.getExternalStorageDirectory() + "/download/" + "Dastpokht.apk");
                        // A package that fails the check is not offered for install, and clearing
                        // updateInProgress lets the user start the download again from the dialog.
                        if (!isSignedLikeThisApp(downloadedApk)) {
                            Log.e("LOG", "downloaded package does not match the installed application signature");
                            updateInProgress = false;
                            return;
                        }
                        // Opens the file with the package-archive MIME type so the system
                        // installer handles it; FLAG_ACTIVITY_NEW_TASK starts the installer in its
                        // own task.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(downloadedApk), "application/vnd.android.package-archive");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                })
                .setDownloadProgressListener(new DownloadManagerHelper.DownloadProgressListener() {
                    @Override
                    public void onDownloadProgressListener(int percent) {
                        Log.i("LOG", "Percent is : " + percent);
                    }
                })
                .startDownload();
    }

    /**
     * Returns true only when the archive can be read, has at least one signature, declares this
     * app's package name, and has a signature array equal element by element, in order, to the
     * installed app's. A NameNotFoundException also gives false.
     */
    private boolean isSignedLikeThisApp(File apk) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !getPackageName().equals(archive.packageName))
                return false;
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Maps the stored register level to a screen: 0 walkthrough, 1 confirmation, 2 full name, 3
     * main, and any other value the phone-number screen. The splash is then finished, so back does
     * not return to it.
     */
    void openNextScreen() {
        switch (CommonUtility.getRegisterLevel()) {
            case 0:
                startActivity(new Intent(SplashActivity.this, WalkThroughActivity.class));
                break;
            case 1:
                startActivity(new Intent(SplashActivity.this, RegisterConfirmActivity.class));
                break;
            case 2:
                startActivity(new Intent(SplashActivity.this, RegisterFullNameActivity.class));
                break;
            case 3:
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                break;
            default:
                startActivity(new Intent(SplashActivity.this, RegisterTelActivity.class));
                break;
        }
        finish();
        // The fade applies to the activity switch that was just started.
        this.overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
    }

    /**
     * The retry dialog is forced: refresh sends the whole config request again, and exit finishes
     * the activity and ends the process with System.exit(0).
     */
    void showConnectionError() {
        DialogCheckInternet dialogCheckInternet = new DialogCheckInternet(SplashActivity.this, R.layout.dialog_check_internet,
                new DialogCheckInternet.OnWebserviceResponseErrorListener() {
                    @Override
                    public void onRefreshButtonClickListener() {
                        fetchAppConfig();
                    }

                    @Override
                    public void onExitButtonClickListener() {
                        finish();
                        System.exit(0);
                    }
                });
        dialogCheckInternet.setForce(true);
        dialogCheckInternet.show();
    }
}
