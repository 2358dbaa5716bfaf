/*
 * Robolectric tests that run Home against FeedServer and check what the three tab pages make of
 * the feeds: their grids, retries, taps and item spacing. openTab starts Home, selects a tab and
 * polls through Host.idleUntil until the grid holds two cells. It then checks that the header row
 * was skipped and the row without a url dropped. The retry tests count requests per feed on the
 * server. The spacing test lays out a grid by hand and reads each decoration's offsets.
 */
package com.dalvavio.malayalamnewspaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FeedTest {
    private FeedServer feeds;
    private Home home;

    @After
    public void tearDown() {
        // feeds stays null in the spacing test, which starts no server.
        if (feeds != null) {
            feeds.close();
        }
    }

    @Test
    public void onlineNewsTabShowsItsFeed() throws Exception {
        RecyclerView grid = openTab(0, "online", OnlineNewsFragment.class, R.id.recycleView, R.id.shimmer_view_container);
        // The online grid has three columns.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
    }

    @Test
    public void ePaperTabShowsItsFeed() throws Exception {
        openTab(1, "epaper", NewsFragment.class, R.id.recyclerView1, R.id.shimmerLayout);
    }

    @Test
    public void newsTvLiveTabShowsItsFeed() throws Exception {
        openTab(2, "live", NewsLiveFragment.class, R.id.recycleView, R.id.shimmer_view_container);
    }

    @Test
    public void failedFeedRequestIsIssuedAgain() throws Exception {
        feeds = new FeedServer(2);
        home = Robolectric.buildActivity(Home.class).setup().get();
        // With two failures per feed, two cells appear only after the third request succeeds.
        Host.idleUntil(() -> grid(OnlineNewsFragment.class, R.id.recycleView) != null
                && grid(OnlineNewsFragment.class, R.id.recycleView).getChildCount() == 2);
        // Three hits: the two that failed and the one that loaded.
        assertEquals(3, feeds.hits("online"));
    }

    @Test
    public void failingFeedsAreIssuedThreeTimesMoreAtMostAndNotAfterHomeCloses() throws Exception {
        feeds = new FeedServer(Integer.MAX_VALUE);
        home = Robolectric.buildActivity(Home.class).setup().get();
        Host.idleUntil(() -> grid(OnlineNewsFragment.class, R.id.recycleView) != null);
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(1).select();
        // Each feed reaches one first request plus three retries.
        Host.idleUntil(() -> feeds.hits("online") >= 4 && feeds.hits("epaper") >= 4 && feeds.hits("live") >= 4);
        // Half a second more brings no fifth request, so the retries stop after three.
        Host.idleFor(500);
        assertEquals(List.of(4, 4, 4), List.of(feeds.hits("online"), feeds.hits("epaper"), feeds.hits("live")));

        // A closed gate holds the next Home's requests at the server, counted but not answered.
        feeds.gate = new CountDownLatch(1);
        ActivityController<Home> closed = Robolectric.buildActivity(Home.class).setup();
        // 4 + 4 from before plus 1 means the first new request has reached the server and is held
        // there while Home is destroyed.
        Host.idleUntil(() -> feeds.hits("online") + feeds.hits("epaper") == 9);
        closed.pause().stop().destroy();
        feeds.gate.countDown();
        Host.idleFor(500);
        // Each feed got exactly one more request, and its failure after Home closed brought no
        // retry.
        assertEquals(List.of(5, 5), List.of(feeds.hits("online"), feeds.hits("epaper")));
    }

    @Test
    public void tappingAWebItemOpensBrowserAndAVideoItemOpensNewsplayer() throws Exception {
        RecyclerView grid = openTab(0, "online", OnlineNewsFragment.class, R.id.recycleView, R.id.shimmer_view_container);

        // Child 0 is the web row and child 1 the live row, once the broken row is dropped.
        grid.getChildAt(0).performClick();
        Intent web = HomeTest.nextStarted();
        assertEquals(Browser.class.getName(), web.getComponent().getClassName());
        assertEquals(FeedServer.WEB_URL, web.getStringExtra("weburls"));
        assertEquals("online web", web.getStringExtra("webname"));

        grid.getChildAt(1).performClick();
        Intent video = HomeTest.nextStarted();
        assertEquals(Newsplayer.class.getName(), video.getComponent().getClassName());
        assertEquals(FeedServer.VIDEO_ID, video.getStringExtra("weburls"));
        assertEquals("online live", video.getStringExtra("webname"));
        assertTrue(video.getStringExtra("iconName").endsWith("/live.png"));
        // The adapter adds FLAG_ACTIVITY_NEW_TASK to every start.
        assertTrue((video.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void gridSpacingSplitsTheGapsWithOrWithoutOuterEdges() {
        ArrayList<NewsItem> items = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            items.add(new NewsItem());
        }
        RecyclerView grid = new RecyclerView(RuntimeEnvironment.getApplication());
        grid.setLayoutManager(new GridLayoutManager(RuntimeEnvironment.getApplication(), 3));
        grid.setAdapter(new NewsAdapter(RuntimeEnvironment.getApplication(), items));
        // A 900 px grid with 3 columns gives 300 px cells, so the six items fill two rows.
        grid.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        // With spacing 3 and edges, the lefts 3, 2, 1 and rights 1, 2, 3 give 3 px at both outer
        // sides and 3 px between cells (1+2, 2+1). Only the first row gets a top of 3.
        grid.layout(0, 0, 900, 2000);

        // left, top, right, bottom of positions 0 to 5
        assertArrayEquals(new int[][] {{3, 3, 1, 3}, {2, 3, 2, 3}, {1, 3, 3, 3}, {3, 0, 1, 3}, {2, 0, 2, 3}, {1, 0, 3, 3}},
                offsets(grid, new Newsplayer.GridSpacingItemDecoration(3, 3, true)));
        // Without edges, the outer sides get 0 while the inner gaps still sum to 3 (2+1, 1+2).
        // Only rows after the first get a top of 3.
        assertArrayEquals(new int[][] {{0, 0, 2, 0}, {1, 0, 1, 0}, {2, 0, 0, 0}, {0, 3, 2, 0}, {1, 3, 1, 0}, {2, 3, 0, 0}},
                offsets(grid, new NewsFragment().new GridSpacingItemDecoration(3, 3, false)));
    }

    /** Opens the tab, waits for its grid and checks it: header skipped, broken row dropped. */
    private RecyclerView openTab(int tab, String feed, Class<? extends Fragment> page, int gridId, int shimmerId) throws Exception {
        feeds = new FeedServer(0);
        home = Robolectric.buildActivity(Home.class).setup().get();
        // Waits for the first tab's grid, so the pager and its tabs exist before one is selected.
        Host.idleUntil(() -> grid(OnlineNewsFragment.class, R.id.recycleView) != null);
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(tab).select();
        // Two cells: the header and the row without a url never reach the grid.
        Host.idleUntil(() -> grid(page, gridId) != null && grid(page, gridId).getChildCount() == 2);

        RecyclerView grid = grid(page, gridId);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            titles.add(((TextView) grid.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        assertEquals(List.of(feed + " web", feed + " live"), titles);
        // The shimmer placeholder, a sibling of the grid, is gone once the feed has loaded.
        assertEquals(View.GONE, ((View) grid.getParent()).findViewById(shimmerId).getVisibility());
        return grid;
    }

    private RecyclerView grid(Class<? extends Fragment> page, int gridId) {
        return Host.grid(home, page, gridId);
    }

    private static int[][] offsets(RecyclerView grid, RecyclerView.ItemDecoration decoration) {
        int[][] offsets = new int[grid.getChildCount()][];
        for (int i = 0; i < grid.getChildCount(); i++) {
            Rect rect = new Rect();
            // getItemOffsets fills rect for a child already laid out in the grid.
            decoration.getItemOffsets(rect, grid.getChildAt(i), grid, new RecyclerView.State());
            offsets[i] = new int[] {rect.left, rect.top, rect.right, rect.bottom};
        }
        return offsets;
    }
}
