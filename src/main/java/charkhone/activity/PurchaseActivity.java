package charkhone.activity;

import ir.obdemex.dastpokht.R;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import activity.App;
import activity.AppConfig;
import model.WebServiceResponse;
import net.melsafen.jhub.jstore.activity.InAppFacadeActivity;
import utility.CommonUtility;
import webservice.OnRequestStateChange;
import webservice.WebService;
import webservice.WebServiceType;

/**
 * Buys the package PACKAGE_ID through the bundled store SDK. The SDK's facade signs the user in to
 * the store, looks up the item PACKAGE_PREFIX + PACKAGE_ID and shows the payment screen; when it
 * reports the item bought, the app's server checks the purchase with the store (api/verify_purchase)
 * and only then is the package added to the PURCHASED_PACKAGE preference and CHECK_PURCHASED_PACKAGE
 * sent, which unlocks the package's videos. Otherwise the user is told it was not bought.
 */
public class PurchaseActivity extends AppCompatActivity {

    public static final String PURCHASED_PACKAGE = "PURCHASED_PACKAGE";
    public static final String CHECK_PURCHASED_PACKAGE = "CHECK_PURCHASED_PACKAGE";
    private static final int REQUEST_PURCHASE = 1;

    private String packageId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        packageId = getIntent().getStringExtra("PACKAGE_ID");
        if (savedInstanceState == null) {
            Intent intent = new Intent(this, InAppFacadeActivity.class);
            intent.putExtra(InAppFacadeActivity.PARAM_SKU, CommonUtility.PACKAGE_PREFIX + packageId);
            intent.putExtra(InAppFacadeActivity.PARAM_TYPE, "inapp");
            intent.putExtra(InAppFacadeActivity.PARAM_PACKAGE_NAME, getPackageName());
            // The video the purchase started from goes with the store's invoice.
            intent.putExtra(InAppFacadeActivity.PARAM_DEVELOPER_PAYLOAD, getIntent().getStringExtra("videoId"));
            startActivityForResult(intent, REQUEST_PURCHASE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PURCHASE) {
            return;
        }
        if (resultCode == RESULT_OK && data != null) {
            verifyPurchase(data.getStringExtra(InAppFacadeActivity.RESULT_TICKET));
        } else {
            finishWith(R.string.purchase_not_done);
        }
    }

    private void verifyPurchase(String ticket) {
        new WebService<WebServiceResponse>(this, Request.Method.POST, CommonUtility.WEBSERVICE_VERIFY_PURCHASE,
                WebServiceType.WEBSERVICE_RESPONSE, new OnRequestStateChange<WebServiceResponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResponse(WebServiceResponse response) {
                if (response.statusCode == 200) {
                    String held = App.preferences.getString(PURCHASED_PACKAGE, "");
                    App.preferences.edit().putString(PURCHASED_PACKAGE, held.isEmpty() ? packageId : held + "," + packageId).apply();
                    sendBroadcast(new Intent(CHECK_PURCHASED_PACKAGE).setPackage(getPackageName()));
                    finishWith(R.string.purchase_done);
                } else {
                    finishWith(R.string.purchase_not_done);
                }
            }

            @Override
            public void onError(VolleyError error) {
                finishWith(R.string.purchase_not_done);
            }
        }).addParams("packageId", packageId).addParams("ticket", ticket)
                .addCertificate(CommonUtility.getCertificate())
                .setAuthorization(CommonUtility.getUserId(), AppConfig.getVerificationCode(), AppConfig.getSalt()).start();
    }

    private void finishWith(int messageId) {
        Toast.makeText(this, messageId, Toast.LENGTH_LONG).show();
        finish();
    }
}
