/*
 * Robolectric tests of the Newsplayer activity against a FeedServer opened per test and closed by
 * try-with-resources. The first test follows the normal path: the extras give the title and the
 * video, and the live feed fills the grid. The back key then opens an exit dialog whose yes button
 * starts Home. The second test counts the requests the server gets for the live feed, to check how
 * often a failing load is repeated and that none follows once the activity is destroyed.
 */
package com.dalvavio.malayalamnewspaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NewsplayerTest {

    @Test
    public void playerShowsTheLiveGridAndBackAsksToExitThroughTheInterstitial() throws Exception {
        try (FeedServer feeds = new FeedServer(0)) {
            // weburls carries the video id and webname the channel name, which the action bar
            // shows with " Live" appended.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), Newsplayer.class)
                    .putExtra("weburls", FeedServer.VIDEO_ID).putExtra("webname", "Channel");
            Newsplayer player = Robolectric.buildActivity(Newsplayer.class, intent).setup().get();
            assertEquals("Channel Live", player.getSupportActionBar().getTitle());
            assertNotNull(player.findViewById(R.id.youtube_player_view));

            RecyclerView grid = player.findViewById(R.id.recyclerView);
            // Polls until both rows that the served live feed provides are bound, since the load
            // finishes some time after setup() returns.
            Host.idleUntil(() -> grid.getChildCount() == 2);
            assertEquals("live web", ((TextView) grid.getChildAt(0).findViewById(R.id.title)).getText());

            player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("Are you sure to exit from Channel ?", ((TextView) dialog.findViewById(R.id.txt_dialog)).getText());
            assertTrue(((ViewGroup) dialog.findViewById(R.id.dialog_ad_container)).getChildAt(0) instanceof AdView);
            dialog.findViewById(R.id.btn_yes).performClick();
            Intent home = HomeTest.nextStarted();
            assertEquals(Home.class.getName(), home.getComponent().getClassName());
            // Masking with FLAG_ACTIVITY_NO_HISTORY gives 0 only when that flag is not set on the
            // Home intent.
            assertEquals(0, home.getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY);
        }
    }

    @Test
    public void failingLiveFeedIsIssuedThreeTimesMoreAtMostAndNotAfterClose() throws Exception {
        try (FeedServer feeds = new FeedServer(Integer.MAX_VALUE)) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), Newsplayer.class)
                    .putExtra("weburls", FeedServer.VIDEO_ID);
            Robolectric.buildActivity(Newsplayer.class, intent).setup();
            // Four hits are the first request plus three repeats. Idling 500 ms more and still
            // seeing 4 shows that no fifth request follows.
            Host.idleUntil(() -> feeds.hits("live") >= 4);
            Host.idleFor(500);
            assertEquals(4, feeds.hits("live"));

            // A second activity makes hit 5, and the gate is counted down only after that activity
            // is destroyed. The count must then stay at 5, so a failure reported after close must
            // not be retried.
            feeds.gate = new CountDownLatch(1);
            ActivityController<Newsplayer> closed = Robolectric.buildActivity(Newsplayer.class, intent).setup();
            Host.idleUntil(() -> feeds.hits("live") == 5);
            closed.pause().stop().destroy();
            feeds.gate.countDown();
            Host.idleFor(500);
            assertEquals(5, feeds.hits("live"));
        }
    }
}
