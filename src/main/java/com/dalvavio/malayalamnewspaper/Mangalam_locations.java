/*
 * Lists fourteen Mangalam district pages and opens the chosen one inside the app. onCreate
 * installs the toolbar, sets the edition title, reads paperName, logs one analytics event and then
 * binds cityNames to the ListView. A row click turns its label into a fixed district URL and calls
 * openBrowser. openBrowser checks connectivity at that moment and either starts Browser with
 * paperName and the URL or shows a toast.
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

public class Mangalam_locations extends androidx.appcompat.app.AppCompatActivity{
    Toolbar toolbar;
    FirebaseAnalytics analytics;
    ConnectivityManager connectivityManager;
    NetworkInfo activeNetwork;

    String paperName;
    String cityNames[]={"Thiruvananthapuram","Kollam","Pathanamthitta","Alappuzha","Kottayam","Idukki","Ernakulam","Thrissur","Palakkad","Kozhikode","Malappuram","Wayanad","Kannur","Kasargod"};
    /**
     * Each call replaces connectivityManager and activeNetwork, so the fields only ever hold the
     * state seen by the most recent tap.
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
        // This works only because setSupportActionBar ran first; the title comes from a string
        // resource, not from paperName.
        getSupportActionBar().setTitle(R.string.mangalam_edition);
        // paperName feeds both the analytics names below and the "webname" extra in openBrowser.
        paperName=getResources().getString(R.string.mangalam);

        // One event is logged per onCreate, so each time the activity is created again it logs
        // again.
        analytics=FirebaseAnalytics.getInstance(this);
        Bundle Location=new Bundle();
        Location.putInt("item_id",1);
        // item_name is "Mal.News_" + paperName + "_location"; the event name has "_" for the dot,
        // as event names take only letters, digits and underscores.
        Location.putString("item_name","Mal.News_"+paperName+"_location");
        analytics.logEvent("Mal_News_"+paperName+"_location",Location);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), Home.class);
                startActivity(intent);
            }
        });

        // The list shows cityNames in array order, which is also the order of the positions the
        // click handler receives.
        ArrayAdapter<String> arrayAdapter=new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, cityNames);
        ListView listView=(ListView)findViewById(R.id.mobile_list);
        listView.setAdapter(arrayAdapter);
        // The click listener runs after onCreate, so paperName and the adapter are already in
        // place when openBrowser is reached.
        listView.setOnItemClickListener(new ListView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                String url="";

                String value=cityNames[position];
                // == relies on the array entry and this literal being the same interned string, so
                // a label built at runtime would match no branch and the tap would do nothing.
                // Example: position 4 is "Kottayam", which opens the 7-Kottayam-India.html page.
                if(value=="Kottayam")
                {
                    url="http://www.mangalam.com/news/district/7-Kottayam-India.html";
                    openBrowser(url);
                }
                else if(value=="Pathanamthitta")
                {
                    url="http://www.mangalam.com/news/district/11-Pathanamthitta-India.html";
                    openBrowser(url);
                }
                else if(value=="Alappuzha")
                {
                    url="http://www.mangalam.com/news/district/1-Alappuzha-India.html";
                    openBrowser(url);
                }
                else if(value=="Idukki")
                {
                    url="http://www.mangalam.com/news/district/3-Idukki-India.html";
                    openBrowser(url);
                }
                else if(value=="Thiruvananthapuram")
                {
                    url="http://www.mangalam.com/news/district/12-Thiruvananthapuram-India.html";
                    openBrowser(url);
                }
                else if(value=="Kollam")
                {
                    url="http://www.mangalam.com/news/district/6-Kollam-India.html";
                    openBrowser(url);
                }
                else if(value=="Ernakulam")
                {
                    url="http://www.mangalam.com/news/district/2-Ernakulam-India.html";
                    openBrowser(url);
                }
                else if(value=="Thrissur")
                {
                    url="http://www.mangalam.com/news/district/13-Thrissur-India.html";
                    openBrowser(url);
                }
                else if(value=="Palakkad")
                {
                    url="http://www.mangalam.com/news/district/10-Palakkad-India.html";
                    openBrowser(url);
                }
                else if(value=="Malappuram")
                {
                    url="http://www.mangalam.com/news/district/9-Malappuram-India.html";
                    openBrowser(url);
                }
                else if(value=="Kozhikode")
                {
                    url="http://www.mangalam.com/news/district/8-Kozhikode-India.html";
                    openBrowser(url);
                }
                else if(value=="Wayanad")
                {
                    // The branch keys on the label "Wayanad"; the URL's own spelling is fixed text
                    // and plays no part in the match.
                    url="http://www.mangalam.com/news/district/14-Vayanad-India.html";
                    openBrowser(url);
                }
                else if(value=="Kannur")
                {
                    url="http://www.mangalam.com/news/district/4-Kannur-India.html";
                    openBrowser(url);
                }
                else if(value=="Kasargod")
                {
                    // The label "Kasargod" must match the array entry exactly, while the URL keeps
                    // its own spelling.
                    url="http://www.mangalam.com/news/district/5-Kasaragod-India.html";
                    openBrowser(url);
                }

            }
        });
    }
}
