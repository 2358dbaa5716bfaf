/*
 * Lists ten Deshabhimani district sections and opens the chosen one's news page inside the app.
 * onCreate sets the toolbar and a fixed edition title, records paperName, logs one analytics event
 * and binds cityNames to the ListView. A row tap resolves the city label to a URL through an
 * if-chain and calls openBrowser. openBrowser launches Browser with the name and URL when a
 * network is connected, and otherwise shows a long toast.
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

public class Deshabhimani_location extends androidx.appcompat.app.AppCompatActivity {
    Toolbar toolbar;
    FirebaseAnalytics analytics;
    ConnectivityManager connectivityManager;
    NetworkInfo activeNetwork;

    String paperName;
    String cityNames[]={"Kozhikode","Kannur","Thrissur","Malapuram","Ernakulam","Thiruvananthapuram","Alapuzha","Kottayam","Palakkad","Wayanad"};
    /**
     * Runs on the UI thread for each tap; when there is no active network or it is not connected,
     * only the toast appears and no activity starts.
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
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Unlike the Deepika screen, the edition title is set here unconditionally.
        getSupportActionBar().setTitle(R.string.deshabhimani_edition);
        // paperName must be read before the analytics lines below, which build both the event name
        // and item_name from it.
        paperName=getResources().getString(R.string.deshabhimani);

        analytics=FirebaseAnalytics.getInstance(this);
        Bundle Location=new Bundle();
        Location.putInt("item_id",1);
        // item_name is "Mal.News_" + paperName + "_location"; the event name has "_" for the dot,
        // as event names take only letters, digits and underscores.
        Location.putString("item_name","Mal.News_"+paperName+"_location");
        analytics.logEvent("Mal_News_"+paperName+"_location",Location);

        // Up navigation starts Home through a new Intent instead of finishing this activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), Home.class);
                startActivity(intent);
            }
        });

        ArrayAdapter<String> arrayAdapter=new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, cityNames);
        ListView listView=(ListView)findViewById(R.id.mobile_list);
        listView.setAdapter(arrayAdapter);
        // Position indexes cityNames directly, because the adapter was built from the same array.
        listView.setOnItemClickListener(new ListView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                String url="";

                String value=cityNames[position];
                // == compares references and matches because the array entry and the literal are
                // the same interned constant. The branch order differs from the array order, which
                // is harmless since each label hits exactly one branch. Example: position 7 is
                // "Kottayam", which opens /news/kerala/kottayam/.
                if(value=="Kottayam")
                {
                    url="http://www.deshabhimani.com/news/kerala/kottayam/";
                    openBrowser(url);
                }
                else if(value=="Kozhikode")
                {
                    url="http://www.deshabhimani.com/news/kerala/kozhikode/";
                    openBrowser(url);
                }
                else if(value=="Alapuzha")
                {
                    // The literal must equal the list label character for character ("Alapuzha");
                    // the URL slug is spelled separately and does not take part in the match.
                    url="http://www.deshabhimani.com/news/kerala/alappuzha/";
                    openBrowser(url);
                }
                else if(value=="Thiruvananthapuram")
                {
                    url="http://www.deshabhimani.com/news/kerala/thiruvananthapuram/";
                    openBrowser(url);
                }
                else if(value=="Ernakulam")
                {
                    url="http://www.deshabhimani.com/news/kerala/ernakulam/";
                    openBrowser(url);
                }
                else if(value=="Malapuram")
                {
                    // The match is on the label "Malapuram" as written in cityNames, not on the
                    // spelling in the URL.
                    url="http://www.deshabhimani.com/news/kerala/malappuram/";
                    openBrowser(url);
                }
                else if(value=="Thrissur")
                {
                    url="http://www.deshabhimani.com/news/kerala/thrissur/";
                    openBrowser(url);
                }
                else if(value=="Kannur")
                {
                    url="http://www.deshabhimani.com/news/kerala/kannur/";
                    openBrowser(url);
                }
                else if(value=="Palakkad")
                {
                    url="http://www.deshabhimani.com/news/kerala/palakkad/";
                    openBrowser(url);
                }
                else if(value=="Wayanad")
                {
                    url="http://www.deshabhimani.com/news/kerala/wayanad/";
                    openBrowser(url);
                }

            }
        });
    }
}
