/*
 * Shows one of six bundled HTML pages in a WebView, chosen by the "url_to_click" number from the
 * main screen. It also starts ad consent and setup for the "detail" screen. Pressing back rebuilds
 * the main screen.
 */
package com.syrotec.callsimobetaplustips;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

public class BoyDiakhirActivity extends AppCompatActivity {

    int value;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_end);

        BoyBantuinManager.getInstance(this);
        BoyBantuinManager.instance.checkForConsent(this, "detail");

        WebView appWeb = findViewById(R.id.webviewsource);

        // Defaults to 0 when the extra is missing. Any value outside 1 to 6 matches no case and
        // leaves the WebView empty.
        value = getIntent().getIntExtra("url_to_click", 0);

        switch (value){
            case 1: appWeb.loadUrl("file:///android_asset/index1.html"); break;
            case 2: appWeb.loadUrl("file:///android_asset/index2.html"); break;
            case 3: appWeb.loadUrl("file:///android_asset/index3.html"); break;
            case 4: appWeb.loadUrl("file:///android_asset/index4.html"); break;
            case 5: appWeb.loadUrl("file:///android_asset/index5.html"); break;
            case 6: appWeb.loadUrl("file:///android_asset/index6.html"); break;
        }

    }

    @Override
    public void onBackPressed() {
        // The main screen finished itself when it opened this one, so back starts a fresh copy of
        // it and finishes this screen.
        Intent intent = new Intent(getApplicationContext(), BoyDimulaiActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the flag that the main screen set when it opened this page.
        if(BoyDimulaiActivity.pageOpened)
        {
            BoyDimulaiActivity.pageOpened=false;
        }
    }

}
