/*
 * Main list screen. Six buttons open the detail screen with page numbers 1 to 6, try to show an
 * interstitial, and finish this screen; a seventh button opens the app's store page. It starts ad
 * consent and setup for "begin" on creation. Pressing back asks whether to rate the app before
 * leaving.
 */
package com.syrotec.callsimobetaplustips;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class BoyDimulaiActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Static, so the detail screen can read it. It is set here when a page opens and cleared in
     * the detail screen's onResume.
     */
    public static boolean pageOpened = false;
    private String TAG = getClass().getSimpleName();
    Button btn_id1, btn_id2, btn_id3, btn_id4, btn_id5, btn_id6, btn_id7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_begin);

        btn_id1 = findViewById(R.id.btn_id1);
        btn_id2 = findViewById(R.id.btn_id2);
        btn_id3 = findViewById(R.id.btn_id3);
        btn_id4 = findViewById(R.id.btn_id4);
        btn_id5 = findViewById(R.id.btn_id5);
        btn_id6 = findViewById(R.id.btn_id6);
        btn_id7 = findViewById(R.id.btn_id7);

        btn_id1.setOnClickListener(this);
        btn_id2.setOnClickListener(this);
        btn_id3.setOnClickListener(this);
        btn_id4.setOnClickListener(this);
        btn_id5.setOnClickListener(this);
        btn_id6.setOnClickListener(this);
        btn_id7.setOnClickListener(this);

        // Must run before onClick uses BoyBantuinManager.instance.
        BoyBantuinManager.getInstance(this);
        BoyBantuinManager.instance.checkForConsent(this, "begin");

    }

    @Override
    public void onClick(View v) {

        // The number put in the extra picks the matching asset page in the detail screen's switch.
        final Intent intent = new Intent(getApplicationContext(), BoyDiakhirActivity.class);

        switch (v.getId()) {
            case R.id.btn_id1:
                intent.putExtra("url_to_click", 1);
                startActivity(intent);
                // Showing the ad is only attempted. The call does nothing when no interstitial is
                // loaded or the cap is reached, so navigation does not depend on it.
                BoyBantuinManager.instance.showInterstitial();
                pageOpened = true;
                // Finishing keeps this screen off the back stack. The detail screen's back handler
                // starts it again.
                finish();
                break;
            case R.id.btn_id2:
                intent.putExtra("url_to_click", 2);
                startActivity(intent);
                BoyBantuinManager.instance.showInterstitial();
                pageOpened = true;
                finish();
                break;
            case R.id.btn_id3:
                intent.putExtra("url_to_click", 3);
                startActivity(intent);
                BoyBantuinManager.instance.showInterstitial();
                pageOpened = true;
                finish();
                break;
            case R.id.btn_id4:
                intent.putExtra("url_to_click", 4);
                startActivity(intent);
                BoyBantuinManager.instance.showInterstitial();
                pageOpened = true;
                finish();
                break;
            case R.id.btn_id5:
                intent.putExtra("url_to_click", 5);
                startActivity(intent);
                BoyBantuinManager.instance.showInterstitial();
                pageOpened = true;
                finish();
                break;
            case R.id.btn_id6:
                intent.putExtra("url_to_click", 6);
                startActivity(intent);
                BoyBantuinManager.instance.showInterstitial();
                pageOpened = true;
                finish();
                break;
            case R.id.btn_id7:
                // The store link is built from this app's package name.
                startActivity(new Intent(Intent.ACTION_VIEW, //Action is taken from resolver list
                        Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                break;
        }

    }

    @Override
    public void onBackPressed()
    {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // Not cancelable, so the user must pick Yes or No.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setMessage("Do you want to rating this App?");
        alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Yes opens the store page but does not finish this activity.
                startActivity(new Intent(Intent.ACTION_VIEW, //Action is taken from resolver list
                        Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        });
        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // No finishes the screen, leaving the app from here.
                finish();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

}
