/*
 * Loads a JSON array from AppConfig.secondaryFeedUrl and shows it as a three-column NewsAdapter
 * grid, with a shimmer placeholder until the response is handled. onViewCreated resets the item
 * list and the retry counter, prepares the RecyclerView and its spacing decoration, logs the
 * screen, and calls loadNews. The success listener is an anonymous class whose parseNews converts
 * entries with "title", "image_url" and "url" strings into NewsItem objects and then hides the
 * shimmer. Errors go to onRequestError, which can call loadNews again.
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

public class OnlineNewsFragment extends Fragment {

    ShimmerFrameLayout shimmerLayout;

    NewsAdapter adapter;
    private RecyclerView newsRecycler;
    private RecyclerView.LayoutManager layoutManager;

    /**
     * Item list passed to each NewsAdapter built during parsing; recreated empty when the view is
     * created.
     */
    private ArrayList items;
    /**
     * Counts failures since the last onViewCreated.
     */
    private int retries;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        return view;
    }

    /**
     * A request failure reissues the same request, at most three times, while the fragment is
     * added.
     */
    private void onRequestError(VolleyError error) {
        // With retries at 0, 1 and 2 the request is sent again, and the fourth failure finds 3 and
        // stops; a detached fragment stops at once.
        if (isAdded() && retries++ < 3) loadNews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        items = new ArrayList();
        retries = 0;

        newsRecycler = (RecyclerView) view.findViewById(R.id.recycleView);
                    shimmerLayout = (ShimmerFrameLayout) view.findViewById(R.id.shimmer_view_container);
            shimmerLayout.setVisibility(View.VISIBLE);
            shimmerLayout.startShimmer();
        newsRecycler.setHasFixedSize(true);
        newsRecycler.setItemAnimator(new DefaultItemAnimator());

        layoutManager = new GridLayoutManager(getContext(), 3);
        newsRecycler.setLayoutManager(layoutManager);
        newsRecycler.setItemAnimator(new DefaultItemAnimator());
        // 3 columns and spacing 1 with edges: after integer division each column's left offset is
        // 1, only the last column's right offset is 1, and each item's bottom offset is 1.
        RecyclerView.ItemDecoration itemDecorator = new GridSpacingDecoration(3, 1, true);
        newsRecycler.addItemDecoration(itemDecorator);

        Utils.logEvent( "NewsPaper", requireContext());

        loadNews();
    }

    public void loadNews() {

        // The anonymous listener reads the fragment's items, adapter and newsRecycler fields, and
        // Volley calls it on the main thread, so view updates happen there.
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, AppConfig.secondaryFeedUrl, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                parseNews(response);
            }

            // A JSONException from any missing or non-string field is printed and skips that
            // entry, and the loop carries on. The adapter is replaced and the recycled-view pool
            // limit reset on every pass, so the final grid reflects all entries collected.
            public void parseNews(JSONArray response) {
                // Starts at 1, so element 0 of the response array is never shown.
                for (int i = 1; i < response.length(); i++) {

                    NewsItem item = new NewsItem();

                    try {
                        JSONObject object = response.getJSONObject(i);
                        item.setTitle(object.getString("title"));
                        item.setImageUrl(object.getString("image_url"));
                        item.setUrl(object.getString("url"));

                        JSONArray imgData = response;
                        JSONObject lastData = imgData.getJSONObject(i);

                        String lastTitle = lastData.getString("title");
                        String lastImage = lastData.getString("image_url");
                        String lastUrl = lastData.getString("url");

                        NewsItem  lastItem = new NewsItem();

                        lastItem.setTitle(lastTitle);
                        lastItem.setImageUrl(lastImage);
                        lastItem.setUrl(lastUrl);

                        items.add(lastItem);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    adapter = new NewsAdapter(getContext(), items);
                    newsRecycler.setAdapter(adapter);
                    // Allowing 0 pooled views of type 0 means scrapped item views of that type are
                    // not reused from the pool.
                    newsRecycler.getRecycledViewPool().setMaxRecycledViews(0, 0);
                }
                // Stops and hides the shimmer once the response has been processed.
                shimmerLayout.stopShimmer();
                shimmerLayout.setVisibility(View.GONE);
            }
        }, this::onRequestError);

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

    /**
     * Gives each grid cell offsets from its column so adjacent cells share exactly spacing between
     * them. With includeEdge, spacing 30 and span 3, column 0 gets left 30 and right 10, column 1
     * gets 20 and 20, and column 2 gets 10 and 30, with top only on the first row and bottom on
     * all. Without it, columns get 0/20, 10/10 and 20/0, and top only from the second row down.
     */
    public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            // Position 5 in a 3-span grid gives column 2, the rightmost.
            int column = position % spanCount;

            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;

                if (position < spanCount) {
                    outRect.top = spacing;
                }
                outRect.bottom = spacing;
            } else {
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                if (position >= spanCount) {
                    outRect.top = spacing;
                }
            }
        }

        public GridSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }
    }
}
