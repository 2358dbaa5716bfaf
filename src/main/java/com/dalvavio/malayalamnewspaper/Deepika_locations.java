/*
 * Lists six Deepika city editions and opens the chosen edition's e-paper page inside the app.
 * onCreate sets up the toolbar, logs one analytics event for the screen, then binds cityNames to
 * the ListView. A tap maps the row's city to a fixed URL and passes it to openBrowser. openBrowser
 * starts Browser, titled with paperName, only while a network is connected.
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

public class Deepika_locations extends androidx.appcompat.app.AppCompatActivity {
    Toolbar toolbar;
    FirebaseAnalytics analytics;
    ConnectivityManager connectivityManager;
    NetworkInfo activeNetwork;

    String paperName;
    String cityNames[]={"Kottayam","Trivandrum","Thrissur","Kozhikode","Kannur","Kochi"};
    /**
     * Reads the active network on every call, not once, so a connection lost or regained after
     * onCreate is seen at tap time. paperName is already set here, because taps only arrive after
     * onCreate has run.
     */
    private void openBrowser(String url){
        connectivityManager=(ConnectivityManager) getSystemService(this.CONNECTIVITY_SERVICE);
        activeNetwork=connectivityManager.getActiveNetworkInfo();
        if(activeNetwork!=null && activeNetwork.isConnected())
        {
            String title=paperName;
            Intent intent=new Intent(getApplicationContext(),Browser.class);
            String weburl=url;
            // Browser gets the title under "webname" and the URL under "weburls"; the four
            // location screens all use these same keys.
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
        // The getSupportActionBar() calls below rely on this toolbar having been installed as the
        // action bar first.
        setSupportActionBar(toolbar);
        paperName=getResources().getString(R.string.deepika);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The edition title is applied only when the resource reads exactly "Deepika"; with any
        // other value the action bar keeps its existing title.
        if(paperName.equals("Deepika")) getSupportActionBar().setTitle(R.string.deepika_edition);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), Home.class);
                startActivity(intent);
            }
        });

        analytics=FirebaseAnalytics.getInstance(this);
        Bundle Location=new Bundle();
        Location.putInt("item_id",1);
        // item_name is e.g. "Mal.News_Deepika_location" when paperName is "Deepika"; the event name
        // has "_" for the dot, as event names take only letters, digits and underscores.
        Location.putString("item_name","Mal.News_"+paperName+"_location");
        analytics.logEvent("Mal_News_"+paperName+"_location",Location);

        // The adapter and the click handler both index cityNames, so a row's position is its index
        // in this array.
        ArrayAdapter<String> arrayAdapter=new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, cityNames);
        ListView listView=(ListView)findViewById(R.id.mobile_list);
        listView.setAdapter(arrayAdapter);
        listView.setOnItemClickListener(new ListView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                String url="";

                String value=cityNames[position];
                // == compares references; it matches because cityNames[position] and this literal
                // are the same interned compile-time constant, so cityNames must keep holding
                // literals. Example: tapping the third row gives position 2, value "Thrissur", and
                // the /t/7142/ page. If no branch matches, url stays empty and nothing opens.
                if(value=="Kottayam")
                {
                    url="http://epaper.deepika.com/t/7132/";
                    openBrowser(url);
                }
                else if(value=="Trivandrum")
                {
                    url="http://epaper.deepika.com/t/7141/";
                    openBrowser(url);
                }
                else if(value=="Thrissur")
                {
                    url="http://epaper.deepika.com/t/7142/";
                    openBrowser(url);
                }
                else if(value=="Kozhikode")
                {
                    url="http://epaper.deepika.com/t/7833/";
                    openBrowser(url);
                }
                else if(value=="Kannur")
                {
                    url="http://epaper.deepika.com/t/7862/";
                    openBrowser(url);
                }
                else if(value=="Kochi")
                {
                    url="http://epaper.deepika.com/t/7861/";
                    openBrowser(url);
                }

            }
        });
    }
}
