/*
 * Drives the drawer of HomeActivity through its selection callback and checks where each item
 * leads: a web page in a fragment, an outside activity, or an alert when there is no network. It
 * also checks the back-press order: the first back closes the page and restores the list, and the
 * second asks before leaving. The last test counts launches against the rate-dialog rules kept in
 * the "RateThisApp" preferences.
 */
package com.bradatia.gita365.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.bradatia.gita365.AppTestSupport;
import com.bradatia.gita365.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest extends AppTestSupport {

    /**
     * Runs create, start and resume but does not wait for the list, so these tests never depend on
     * the network load finishing.
     */
    private static HomeActivity launch() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /**
     * Calls onNavigationItemSelected directly instead of tapping the drawer. It then advances the
     * main looper 300 ms so the fragment transaction and posted work finish before the assertions.
     */
    private static void select(HomeActivity home, int id) {
        MenuItem item = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(id);
        home.onNavigationItemSelected(item);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void aboutShowsItsPageAndBackReturnsToTheListThenAsksBeforeLeaving() {
        HomeActivity home = launch();
        TextView version = ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0)
                .findViewById(R.id.versionTxt);
        assertEquals("Version 1.0", version.getText().toString());

        select(home, R.id.nav_about);
        Fragment page = home.getSupportFragmentManager().findFragmentById(R.id.flContainer);
        assertTrue(page instanceof WebFragment);
        assertEquals("https://videoportal.example/about/mobile",
                shadowOf((WebView) page.getView()).getLastLoadedUrl());
        // While a drawer page is showing, the home list container is hidden.
        assertEquals(View.GONE, home.findViewById(R.id.llIncludeContent).getVisibility());

        home.onBackPressed();
        // One second of looper time lets the fragment pop and the visibility change run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, home.findViewById(R.id.llIncludeContent).getVisibility());
        assertNull(home.getSupportFragmentManager().findFragmentById(R.id.flContainer));
        // The first back press only closes the page; no exit dialog appears yet.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        home.onBackPressed();
        assertEquals(home.getString(R.string.exit_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void donateAndRateUsOpenBrowserAndStore() {
        HomeActivity home = launch();

        select(home, R.id.nav_donate);
        assertEquals("https://videoportal.example/donation/mobile",
                shadowOf(home).getNextStartedActivity().getDataString());
        home.findViewById(R.id.img_donate).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("https://videoportal.example/donation/mobile",
                shadowOf(home).getNextStartedActivity().getDataString());

        select(home, R.id.nav_rateus);
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.bradatia.gita365", store.getDataString());
    }

    @Test
    public void withoutNetworkAPageShowsTheNoInternetAlert() {
        HomeActivity home = launch();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With the active network cleared, the app's connectivity check fails. The page fragment
        // is never added, and the alert appears instead.
        shadowOf(cm).setActiveNetworkInfo(null);

        select(home, R.id.nav_privacy_policy);

        assertEquals(home.getString(R.string.no_internet),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(home.getSupportFragmentManager().findFragmentById(R.id.flContainer));
    }

    @Test
    public void rateDialogNeedsADaySinceTheFirstLaunchAndFiveLaunches() {
        for (int launch = 1; launch <= 5; launch++) {
            launch();
        }
        assertNull("five launches on the first day", ShadowDialog.getLatestDialog());

        SharedPreferences rate = app.getSharedPreferences("RateThisApp", Context.MODE_PRIVATE);
        // Clearing the rate state restarts the install date and launch count from the next launch,
        // so the five launches above no longer count.
        rate.edit().clear().commit();
        launch();
        // the first launch a day and a second back
        rate.edit().putLong("install_date", System.currentTimeMillis() - 86_401_000L).commit();
        // Launches two to four bring the count to four. 86,401,000 ms is 24 hours plus one second,
        // so the day has passed, but the launch count still falls short.
        for (int launch = 2; launch <= 4; launch++) {
            launch();
        }
        assertNull("four launches, a day after the first", ShadowDialog.getLatestDialog());
        launch();
        // The fifth launch meets both the day and the count, so the dialog shows.
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
