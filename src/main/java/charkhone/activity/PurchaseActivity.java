package charkhone.activity;

import android.support.v7.app.AppCompatActivity;

/** Buys the package PACKAGE_ID through the bundled store SDK. */
public class PurchaseActivity extends AppCompatActivity {
}
