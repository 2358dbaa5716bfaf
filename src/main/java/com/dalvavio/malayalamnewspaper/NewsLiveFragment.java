/*
 * Fetches a JSON array from AppConfig.newsPlayerUrl with Volley and shows its entries as a
 * three-column grid of NewsItem cards through NewsAdapter. onViewCreated resets the list and the
 * retry count, starts a shimmer placeholder, configures the RecyclerView and calls loadNews. A
 * response goes to parseNews, which fills items and hides the shimmer, while a failure goes to
 * onRequestError for up to three retries. Each shown entry needs string fields "title",
 * "image_url" and "url".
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
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

public class NewsLiveFragment extends Fragment {

    ShimmerFrameLayout shimmerLayout;

    NewsAdapter adapter;
    private RecyclerView newsRecycler;
    private RecyclerView.LayoutManager layoutManager;

    /**
     * Raw list of NewsItem objects handed to each new NewsAdapter; a new empty list is made on
     * each onViewCreated.
     */
    private ArrayList items;
    /**
     * Counts failures since the last onViewCreated.
     */
    private int retries;

    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list,  container, false);
        return view;
    }

    @Override
    public void onViewCreated( View view,  Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        items = new ArrayList();
        retries = 0;

        newsRecycler = (RecyclerView) view.findViewById(R.id.recycleView);
        shimmerLayout = (ShimmerFrameLayout) view.findViewById(R.id.shimmer_view_container);
        shimmerLayout.setVisibility(View.VISIBLE);
        shimmerLayout.startShimmer();
        // 3 columns with spacing 1: integer division rounds the thirds down, so every column gets
        // a left offset of 1, only column 2 gets a right offset of 1, and every item gets a bottom
        // offset of 1.
        RecyclerView.ItemDecoration itemDecorator = new GridSpacingDecoration(3, 1, true);
        newsRecycler.addItemDecoration(itemDecorator);
        newsRecycler.setHasFixedSize(true);
        newsRecycler.setItemAnimator(new DefaultItemAnimator());

        layoutManager = new GridLayoutManager(getContext(), 3);
        newsRecycler.setLayoutManager(layoutManager);
        newsRecycler.setItemAnimator(new DefaultItemAnimator());

        Utils.logEvent("News_Live", requireContext());

        loadNews();
    }

    /**
     * Reissues the request on a failure, at most three times, while the fragment is added.
     */
    private void onRequestError(VolleyError error) {
        // retries++ compares before it increments, so failures 1 to 3 each reissue the request and
        // the fourth does not; a detached fragment stops at once.
        if (isAdded() && retries++ < 3) loadNews();
    }

    public void loadNews() {

        // Volley delivers both listeners on the main thread, which is what lets parseNews touch
        // views directly.
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, AppConfig.newsPlayerUrl, null, this::parseNews, this::onRequestError);

        VolleyManager.getInstance(getContext()).addToRequestQueue(jsonArrayRequest);
    }

    /**
     * An entry missing a field throws JSONException, which is printed and drops only that entry.
     * The adapter is rebuilt after each entry, so the grid ends holding the full list; an array of
     * length 0 or 1 adds nothing but still hides the shimmer.
     */
    private void parseNews(JSONArray response) {
        // Index 0 is skipped.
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

                NewsItem lastItem = new NewsItem();

                lastItem.setTitle(lastTitle);
                lastItem.setImageUrl(lastImage);
                lastItem.setUrl(lastUrl);

                items.add(lastItem);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            adapter = new NewsAdapter(getContext(), items);
            newsRecycler.setAdapter(adapter);
            // A limit of 0 for view type 0 keeps scrapped item views of that type out of the
            // shared pool.
            newsRecycler.getRecycledViewPool().setMaxRecycledViews(0, 0);
        }
        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.GONE);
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
     * Splits spacing so neighbouring cells always sum to it. With includeEdge, spacing 30 and 3
     * columns, left/right come to 30/10, 20/20 and 10/30, the first row also gets top 30 and every
     * row bottom 30. Without it they come to 0/20, 10/10 and 20/0, and only rows after the first
     * get top 30.
     */
    public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            // Column is the position's remainder by spanCount: position 7 in a 3-column grid lies
            // in column 1.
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
