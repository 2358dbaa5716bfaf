/*
 * Plays one YouTube video chosen by the launching intent and lists news from
 * AppConfig.newsPlayerUrl in a three-column grid. onCreate reads the intent extras, titles the
 * action bar, starts fetchNews and builds the grid; the player loads the video once it reports
 * ready. Back opens a non-cancelable exit dialog that shows a banner and preloads an interstitial.
 * Confirming either shows that interstitial through AdHelper, which opens Home and finishes this
 * activity after the ad, or opens Home directly and finishes.
 */
package com.dalvavio.malayalamnewspaper;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

public class Newsplayer extends androidx.appcompat.app.AppCompatActivity {

    private RecyclerView recyclerView;
    // recyclerview
    NewsAdapter adapter;
    /**
     * Raw list of NewsItem that the adapter wraps; it is created once in onCreate.
     */
    private ArrayList newsList;
    /**
     * Starts at 0 by Java field default and is never reset, so the retry limit covers the whole
     * life of this activity.
     */
    private int retries;

    String scriptUrl = AppConfig.newsPlayerUrl;
    String weburl;
   String webName, iconName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newsplayer);
        newsList = new ArrayList<>();

        // weburl is passed to loadVideo as the video to play; webName feeds the title, the event
        // log and the exit text.
        weburl = getIntent().getStringExtra("weburls");
        webName = getIntent().getStringExtra("webname");
        iconName = getIntent().getStringExtra("iconName");
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        // Throws NullPointerException if the theme gives no action bar. A null webName shows as
        // "null Live".
        Objects.requireNonNull(actionBar).setTitle(webName + " Live");
        YouTubePlayerView youTubePlayerView = findViewById(R.id.youtube_player_view);
        // As a lifecycle observer, the player follows this activity's lifecycle.
        getLifecycle().addObserver(youTubePlayerView);
        Utils.logEvent(webName,this);

        // Called before recyclerView is assigned below. Volley posts the response to the main
        // thread, so it is handled after onCreate returns and the grid exists.
        fetchNews();
        // setting up recyclerview
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 1, true));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        GridLayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        //recyclerview end

        // playing auto video on startup
        youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(YouTubePlayer youTubePlayer) {
                float currentPosition = 0f;
                // Starts playback of weburl from second 0 as soon as the player is ready.
                youTubePlayer.loadVideo(weburl, currentPosition);
            }
        });
    }

    // checking key pressed or not
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back opens the confirmation dialog instead of leaving directly.
            showExitDialog();

        }
        return false;

    }
    // getting news data from apps script
    public void fetchNews() {
       String url = scriptUrl;
        Response.Listener<JSONArray> listener = new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                parseNews(response);
            }

            public void parseNews(JSONArray jsonArray) {
                // Skips index 0. A row missing title, image_url or url throws JSONException and is
                // dropped while the loop continues.
                for (int i = 1; i < jsonArray.length(); i++) {
                    NewsItem newsItem = new NewsItem();
                    try {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        newsItem.setTitle(jsonObject.getString("title"));
                        newsItem.setImageUrl(jsonObject.getString("image_url"));
                        newsItem.setUrl(jsonObject.getString("url"));

                        NewsItem news = new NewsItem();
                        news.setTitle(jsonObject.getString("title"));
                        String imageUrl = jsonObject.getString("image_url");
                        String profileUrl = jsonObject.getString("url");
                        news.setImageUrl(imageUrl);
                        news.setUrl(profileUrl);
                        newsList.add(news);



                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The adapter is recreated and set on each pass over the shared newsList,
                    // using the application context.
                    adapter = new NewsAdapter(getApplicationContext(), newsList);
                    recyclerView.setAdapter(adapter);

                    // A pool size of 0 for view type 0 keeps no off-screen cells for reuse.
                    recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 0);
                }
            }
        };
        // Errors go to onNewsLoadError, which may call fetchNews again.
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, url, null, listener, this::onNewsLoadError);
        VolleyManager.getInstance(getApplicationContext()).addToRequestQueue(jsonArrayRequest);
    }
    /**
     * A failed load re-issues the same request right away, at most three times, until this
     * activity is destroyed. newsList keeps whatever was already added.
     */
    private void onNewsLoadError(VolleyError error) {
        // Trace: retries 0, 1 and 2 re-request and 3 stops, so there are at most four requests per
        // activity. isDestroyed() drops retries once the activity is gone.
        if (!isDestroyed() && retries++ < 3) fetchNews();
    }
    /**
     * Only closes the dialog; the player keeps running.
     */
    private static void onExitCancelled(Dialog dialog, View v) { dialog.dismiss(); }
    /**
     * With an interstitial ready, navigation happens through AdHelper, which finishes this
     * activity once the ad closes.
     */
    private void onExitConfirmed(Dialog dialog, View v) {
        dialog.dismiss();
        // Reads AdHelper's shared interstitial slot. showExitDialog started a load, so the ad is
        // ready only if that load, or an earlier one, has already finished.
        if (AdHelper.isInterstitialAdReady()) {
            // Ad is ready — show it, then navigate after dismissal
            AdHelper.showInterstitialThenStart(this, Home.class);
        } else {
            // Ad not ready — navigate immediately without blocking the user
            Intent intent = new Intent(getApplicationContext(), Home.class);
            // Keeps this Home instance out of the back stack once the user leaves it; the
            // interstitial branch starts Home without this flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivity(intent);
            // Removes the player, so back from Home does not return to it.
            finish();
        }
    }
    // showing exit dialog with a banner ad
    private void showExitDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_exit);
        // Sets the dialog to full width, with its height fitted to its content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Back and outside taps cannot dismiss it; only the two buttons close it.
        dialog.setCancelable(false);
        TextView txt_dialog = dialog.findViewById(R.id.txt_dialog);
        TextView btn_yes = dialog.findViewById(R.id.btn_yes);
        TextView btn_no = dialog.findViewById(R.id.btn_no);
        // webName is null when the launching intent has no "webname" extra.
        if(webName != null) {
            txt_dialog.setText("Are you sure to exit from " + webName + " ?");
        } else {
            txt_dialog.setText("Are you sure to exit ?");
        }
        // Banner ad in dialog
        FrameLayout adContainer = dialog.findViewById(R.id.dialog_ad_container);
        // A new banner is created and loaded each time the dialog opens.
        AdView dialogBanner = AdHelper.createFixedBanner(this);
        adContainer.addView(dialogBanner);
        AdHelper.loadBannerAd(this, dialogBanner);

        // Preload interstitial so it can show instantly when Yes is tapped
        AdHelper.loadInterstitialAd(this);

        // Each lambda captures this dialog, so the button dismisses the dialog it belongs to.
        btn_yes.setOnClickListener(v -> onExitConfirmed(dialog, v));
        btn_no.setOnClickListener(v -> onExitCancelled(dialog, v));
        dialog .show();
    }

    // recyclerview spacing code
    public static class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Computes the same offsets as the fragment's decoration; being static, it holds no
            // reference to the activity.
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column
            if (includeEdge) {
                // Worked example with spacing 1 and spanCount 3: integer division leaves left 1 in
                // every column and right 1 only in column 2.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                // Every row gets a bottom gap, and only the first row also gets a top gap.
                outRect.bottom = spacing; // item bottom
            } else {
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }


    }
}
