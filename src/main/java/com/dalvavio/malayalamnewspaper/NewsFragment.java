/*
 * Shows a three-column grid of news items fetched as a JSON array from AppConfig.newsFeedUrl.
 * onViewCreated resets the list and the retry count, starts a shimmer placeholder and calls
 * loadNews, which sends a GET through the shared VolleyManager queue. On success, parseNews turns
 * each row after the first into a NewsItem, sets a NewsAdapter over the list and hides the
 * shimmer. On failure, onNewsLoadError repeats the request while the fragment is still added.
 */
package com.dalvavio.malayalamnewspaper;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

public class NewsFragment extends Fragment {
    private RecyclerView recyclerView;
    private  RecyclerView.LayoutManager layoutManager;

    // recyclerview
    NewsAdapter adapter;
    /**
     * Raw list of NewsItem that the adapter wraps; it is recreated in onViewCreated, so a rebuilt
     * view starts empty.
     */
    private ArrayList newsList;
    /**
     * Reset to 0 for each view, so every newly created view gets its own retry allowance.
     */
    private int retries;
    ShimmerFrameLayout shimmerLayout;


    public NewsFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_ist, container, false);

        return view;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        newsList = new ArrayList<>();
        retries = 0;
        recyclerView = view.findViewById(R.id.recyclerView1);

        shimmerLayout = view.findViewById(R.id.shimmerLayout);
        // The placeholder stays visible until parseNews reaches the end of the success path.
        shimmerLayout.setVisibility(View.VISIBLE);
        shimmerLayout.startShimmer();

        // setting up recyclerview
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        layoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Three columns with 1 px spacing and outer edges included; the worked numbers are in
        // GridSpacingItemDecoration.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 1, true));
        /// recyclerview end
        Utils.logEvent("News_EPaper", requireContext());
        loadNews();

    }
    /**
     * A failed load re-issues the same request right away, at most three times, while the
     * fragment is added.
     */
    private void onNewsLoadError(VolleyError error) {
        // Post-increment trace: retries 0, 1 and 2 pass the test and re-request, and 3 fails, so
        // there are at most four requests per view. isAdded() stops retries once the fragment is
        // detached.
        if (isAdded() && retries++ < 3) loadNews();
    }
    // getting news data from apps script
    public void loadNews() {

        String url = AppConfig.newsFeedUrl;

        Response.Listener<JSONArray> listener = new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                parseNews(response);
            }

            public void parseNews(JSONArray jsonArray) {
                // Starts at index 1, so the array's first element is never shown. An array of
                // length 0 or 1 adds no items and sets no adapter.
                for (int i = 1; i < jsonArray.length(); i++) {
                    NewsItem newsItem = new NewsItem();
                    try {
                        // getJSONObject and getString throw JSONException for a non-object element
                        // or a missing key; the catch drops only that row and the loop goes on.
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

                    // The adapter is rebuilt over the same list on each pass, so the grid shows
                    // every row added so far.
                    adapter = new NewsAdapter(getContext(), newsList);
                    recyclerView.setAdapter(adapter);

                    // A maximum of 0 for view type 0 keeps no views of that type in the recycle
                    // pool, so scrolled-off cells are discarded rather than reused.
                    recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 0);
                }
                // Reached even when every row failed to parse, so any successful response hides
                // the shimmer.
                shimmerLayout.stopShimmer();
                shimmerLayout.setVisibility(View.GONE);
            }
        };
        // Volley calls onNewsLoadError for network, HTTP-status and JSON parse failures.
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, url, null, listener, this::onNewsLoadError);

        // The VolleyManager singleton keeps the context from its first getInstance call; this
        // argument is ignored after that.
        VolleyManager.getInstance(getContext()).addToRequestQueue(jsonArrayRequest);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Runtime.getRuntime().gc();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Runtime.getRuntime().gc();
    }


    // recyclerview spacing
        public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Adapter position is used, so gaps follow data order rather than on-screen child
            // order.
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column
            if (includeEdge) {
                // Integer-division example with spacing 1 and spanCount 3. Columns 0, 1 and 2 get
                // left values of 1−0=1, 1−0=1 and 1−(2/3→0)=1, and right values of 1/3→0, 2/3→0
                // and 3/3=1. Every cell gets a left gap, and only the last column gets a right
                // gap.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Positions 0 to spanCount−1 form the first row, which gets the top gap; other
                // rows rely on the bottom gap of the row above.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, gaps fall only between cells: column 0 gets no left, the last
                // column no right, and the first row no top.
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
