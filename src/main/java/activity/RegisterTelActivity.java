package activity;

import ir.obdemex.dastpokht.R;

import android.os.Bundle;

/** Phone entry, the first registration step. */
public class RegisterTelActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_tel);
    }
}
