/*
 * Checks when the news panel opens by itself. It opens for news not seen before; after it is
 * closed, a refresh shows only the news button until new news is published. The
 * "NEWS_VIEWED_CURRENT" preference holds the news as JSON. The second test overwrites it with an
 * empty result to reach the no-news path.
 */
package com.bradatia.gita365.ui;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bradatia.gita365.AppTestSupport;
import com.bradatia.gita365.R;
import com.bradatia.gita365.common.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewsTest extends AppTestSupport {

    private static boolean shown(HomeActivity home, int id) {
        return home.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static int newsCount(HomeActivity home) {
        return ((RecyclerView) home.findViewById(R.id.newsRecyclerView)).getAdapter().getItemCount();
    }

    @Test
    public void unseenNewsOpensThePanelSeenNewsOnlyTheButton() {
        HomeActivity home = launchWithToken();
        waitFor(() -> shown(home, R.id.newslayout));
        // The server's starting data holds two news items.
        assertEquals(2, newsCount(home));
        assertEquals(View.GONE, home.findViewById(R.id.newsButton).getVisibility());

        home.findViewById(R.id.img_close_news).performClick();
        assertEquals(View.GONE, home.findViewById(R.id.newslayout).getVisibility());
        // Both items have now been shown, so this refresh brings only the button back.
        home.onRefresh();
        waitFor(() -> shown(home, R.id.newsButton));
        assertEquals(View.GONE, home.findViewById(R.id.newslayout).getVisibility());

        // A third item published on the server is new, so the next refresh opens the panel again
        // with all three.
        server.publishNews("3", "Chapter 3 begins", "Karma Yoga from tomorrow.");
        home.onRefresh();
        waitFor(() -> shown(home, R.id.newslayout));
        assertEquals(3, newsCount(home));

        home.findViewById(R.id.img_close_news).performClick();
        // The button reopens the panel with every item, not only the new one.
        home.findViewById(R.id.newsButton).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.newslayout).getVisibility());
        assertEquals(3, newsCount(home));
    }

    @Test
    public void newsButtonWithNoItemsShowsTheNoNewsMessage() {
        HomeActivity home = launchWithToken();
        waitFor(() -> shown(home, R.id.newslayout));
        home.findViewById(R.id.img_close_news).performClick();
        // An empty result array makes the button show the no-news toast instead of opening the
        // panel.
        Utils.savePref(app, "NEWS_VIEWED_CURRENT", "{\"result\":[]}");

        home.findViewById(R.id.newsButton).performClick();

        assertEquals(app.getString(R.string.no_news), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, home.findViewById(R.id.newslayout).getVisibility());
    }
}
