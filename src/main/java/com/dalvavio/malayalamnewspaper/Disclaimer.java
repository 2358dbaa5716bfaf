/*
 * Shows the disclaimer layout and, when the agree button is pressed, records acceptance in the
 * "mysettings" preferences and closes.
 */
package com.dalvavio.malayalamnewspaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class Disclaimer extends AppCompatActivity {

    TextView titleView, messageView;
    Button agreeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_disclaimer);

        titleView = (TextView) findViewById(R.id.mytitle);
        messageView = (TextView) findViewById(R.id.mymessage);

        agreeButton = (Button) findViewById(R.id.agree);

        agreeButton.setOnClickListener(this::acceptDisclaimer);
    }

    /**
     * Sets "disclaimershown", which Home's onCreate reads to decide whether to open this screen.
     * apply() writes asynchronously, and finish() returns to whichever screen started this one.
     */
    private void acceptDisclaimer(View view) {
        SharedPreferences sharedPreferences = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("disclaimershown", true);
        editor.apply();
        finish();
    }
}
