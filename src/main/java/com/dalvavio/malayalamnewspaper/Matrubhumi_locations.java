/*
 * Lists ten Mathrubhumi regional pages, labelled in Malayalam script, and opens the chosen one
 * inside the app. onCreate sets up the toolbar and title, binds cityNames to the ListView and logs
 * one analytics event. A row tap matches its label against string literals and passes the linked
 * URL to openBrowser. openBrowser starts Browser only when a network is connected.
 */
package com.dalvavio.malayalamnewspaper;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.firebase.analytics.FirebaseAnalytics;

public class Matrubhumi_locations extends androidx.appcompat.app.AppCompatActivity {
    Toolbar toolbar;
    FirebaseAnalytics analytics;

    ConnectivityManager connectivityManager;
    NetworkInfo activeNetwork;

    String paperName;
    String cityNames[]={"കോട്ടയം","കൊച്ചി","ആലപ്പുഴ","കണ്ണൂർ","കൊല്ലം","കോഴിക്കോട്","മലപ്പുറം","\u0d2a\u0d3e\u0d32\u0d15\u0d4d\u0d15\u0d3e\u0d1f\u0d4d","തിരുവനന്തപുരം","തൃശൂർ"};
    /**
     * Called from the click handler with a non-empty URL only when a branch matched.
     */
    private void openBrowser(String url){
        connectivityManager=(ConnectivityManager) getSystemService(this.CONNECTIVITY_SERVICE);
        activeNetwork=connectivityManager.getActiveNetworkInfo();
        if(activeNetwork!=null && activeNetwork.isConnected())
        {
            String title=paperName;
            Intent intent=new Intent(getApplicationContext(),Browser.class);
            String weburl=url;
            intent.putExtra("webname",title);
            intent.putExtra("weburls",weburl);
            startActivity(intent);
        }
        else{
            Toast.makeText(this, "To continue Internet connection is required", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.locations);
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // paperName is set here and read later both by the analytics lines and by openBrowser as
        // the Browser title.
        paperName=getResources().getString(R.string.matrubhumi);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.matrubhumi_edition);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), Home.class);
                startActivity(intent);
            }
        });

        // Binding the adapter before logging analytics does not matter; the two steps share no
        // state.
        ArrayAdapter<String> arrayAdapter=new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, cityNames);
        ListView listView=(ListView)findViewById(R.id.mobile_list);
        listView.setAdapter(arrayAdapter);

        analytics=FirebaseAnalytics.getInstance(this);
        Bundle Location=new Bundle();
        Location.putInt("item_id",1);
        // item_name keeps a dot after "Mal"; the event name on the next line uses an underscore
        // instead.
        Location.putString("item_name","Mal.News_"+paperName+"_location");
        analytics.logEvent("Mal_News_"+paperName+"_location",Location);

        listView.setOnItemClickListener(new ListView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                String url="";

                String value=cityNames[position];
                // == compares references and works because each array entry and its branch literal
                // are the same interned constant, so the Malayalam text must be identical in both
                // places. Example: position 1, the second label, opens the /ernakulam page.
                if(value=="കോട്ടയം")
                {
                    url="http://www.mathrubhumi.com/kottayam";
                    openBrowser(url);
                }
                else if(value=="കൊച്ചി")
                {
                    url="http://www.mathrubhumi.com/ernakulam";
                    openBrowser(url);
                }
                else if(value=="ആലപ്പുഴ")
                {
                    url="http://www.mathrubhumi.com/alappuzha";
                    openBrowser(url);
                }
                else if(value=="കണ്ണൂർ")
                {
                    url="http://www.mathrubhumi.com/kannur";
                    openBrowser(url);
                }
                else if(value=="കൊല്ലം")
                {
                    url="http://www.mathrubhumi.com/kollam";
                    openBrowser(url);
                }
                else if(value=="കോഴിക്കോട്")
                {
                    url="http://www.mathrubhumi.com/kozhikode";
                    openBrowser(url);
                }
                else if(value=="മലപ്പുറം")
                {
                    url="http://www.mathrubhumi.com/malappuram";
                    openBrowser(url);
                }
                else if(value=="\u0d2a\u0d3e\u0d32\u0d15\u0d4d\u0d15\u0d3e\u0d1f\u0d4d")
                {
                    // This branch's literal uses the same escapes as the eighth cityNames entry;
                    // both compile to one constant, so the reference match still holds.
                    url="http://www.mathrubhumi.com/palakkad";
                    openBrowser(url);
                }
                else if(value=="തിരുവനന്തപുരം")
                {
                    url="http://www.mathrubhumi.com/thiruvananthapuram";
                    openBrowser(url);
                }
                else if(value=="തൃശൂർ")
                {
                    url="http://www.mathrubhumi.com/thrissur";
                    openBrowser(url);
                }

            }
        });
    }
}
