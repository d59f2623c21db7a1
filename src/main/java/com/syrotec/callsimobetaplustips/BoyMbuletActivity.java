/*
 * Splash screen: shows a spinner tinted with the app's background color. When a mobile or Wi-Fi
 * connection is up, it starts the consent flow for "splash", and the manager later shows an
 * interstitial and opens the main screen once that ad closes. Without a connection it goes
 * straight to the main screen. Back does nothing here.
 */
package com.syrotec.callsimobetaplustips;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class BoyMbuletActivity extends Activity {

    RelativeLayout rl;
    ProgressBar rl_progressbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_loading);

        rl_progressbar = findViewById(R.id.pb);
        rl = findViewById(R.id.rl);
        rl_progressbar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorBackgroundApp), PorterDuff.Mode.SRC_IN);
        rl_progressbar.setVisibility(View.VISIBLE);
        rl.setVisibility(View.VISIBLE);

        BoyBantuinManager.getInstance(this);

            // When offline, consent and ads are skipped entirely, because nothing could load.
            if (BoyBantuinManager.instance.connectionAvailable()){
                BoyBantuinManager.instance.checkForConsent(this, "splash");
            }else {
                goToMain();
            }
    }


    private void goToMain(){
        startActivity(new Intent(this, BoyDimulaiActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {

    }

}
