/*
 * Builds the exit screen, logs the visit and puts a fixed-size banner into the dialog's ad
 * container before it wires the two buttons.
 */
package com.dalvavio.malayalamnewspaper;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;

/**
 * Opened by Home's Back key: Yes closes the app, Home included, and No returns to Home.
 */
public class Exit extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exit);
        Utils.logEvent("Exit", this);

        FrameLayout adContainer = findViewById(R.id.dialog_ad_container);
        AdView banner = AdHelper.createFixedBanner(this);
        adContainer.addView(banner);
        // The ad is requested only after the banner has been added to its container.
        AdHelper.loadBannerAd(this, banner);

        // finishAffinity finishes this activity and the ones below it in the task that share its
        // affinity, which is how Home goes too.
        findViewById(R.id.btn_yes).setOnClickListener(view -> finishAffinity());
        findViewById(R.id.btn_no).setOnClickListener(view -> finish());
    }
}
