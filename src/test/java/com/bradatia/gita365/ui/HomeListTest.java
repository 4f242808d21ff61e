/*
 * Checks the home list against the server's data: the header and list after launch, the first load
 * and token upload triggered by a push-token refresh, search, language switching, the update
 * dialog and failure alerts. Most tests go through launchWithToken, which stores a push token
 * first. Without a token, as in the second test, nothing loads until the token service runs.
 * Requests run on background threads, so results are awaited with waitFor.
 */
package com.bradatia.gita365.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradatia.gita365.AppTestSupport;
import com.bradatia.gita365.R;
import com.bradatia.gita365.common.Utils;
import com.bradatia.gita365.fcm.GitaFirebaseInstanceIDService;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeListTest extends AppTestSupport {

    /**
     * The cast fails if id names a view that is not a TextView.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void launchWithStoredTokenShowsFirstVerseInHeaderAndTheRestInTheList() {
        HomeActivity home = launchWithToken();

        View screen = home.getWindow().getDecorView();
        assertEquals("Chapter 1", text(screen, R.id.tv_chapter));
        // The first verse fills the header, so the adapter holds the other five and its first row
        // is verse 2.
        assertEquals("1.", text(screen, R.id.tv_video_number));
        assertEquals("Arjuna's Dilemma", text(screen, R.id.tv_video_title));
        assertEquals(5, list(home).getAdapter().getItemCount());
        assertEquals("2.", text(list(home).getChildAt(0), R.id.tv_number));
        // The stored file base URL is the API URL with "/api/" swapped for "/files/".
        assertEquals(server.baseUrl().replace("/api/", "/files/"), Utils.getPref(app, "CLOUD_FRONT_URL"));
        // The server holds a push token for the auth token the app saved, which shows the token
        // was sent.
        assertTrue(server.pushTokenOf(Utils.getPref(app, app.getString(R.string.auth_token))) != null);
        assertNull("no update dialog for the latest version", ShadowDialog.getLatestDialog());
    }

    @Test
    public void tokenRefreshLoadsTheListAndSendsTheTokenToTheServer() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // waitFor(() -> true) runs the main looper once for 20 ms, enough to show that no load has
        // started.
        waitFor(() -> true);
        assertEquals("no token yet, nothing loaded", 0, list(home).getAdapter().getItemCount());

        // Starting the instance-ID service acts as a token refresh. Its callback loads the list
        // and uploads the token.
        Robolectric.buildService(GitaFirebaseInstanceIDService.class).create().startCommand(0, 1);

        waitFor(() -> list(home).getAdapter().getItemCount() == 5);
        String authToken = Utils.getPref(app, app.getString(R.string.auth_token));
        assertEquals(FirebaseInstanceId.getInstance().getToken(), server.pushTokenOf(authToken));
    }

    @Test
    public void refreshToATokenOtherThanTheStoredOneSendsTheNewToken() {
        launchWithToken();
        String authToken = Utils.getPref(app, app.getString(R.string.auth_token));
        assertEquals("stored-token", server.pushTokenOf(authToken));

        Robolectric.buildService(GitaFirebaseInstanceIDService.class).create().startCommand(0, 1);

        // The refreshed token differs from "stored-token", and the server's copy is replaced by
        // it.
        waitFor(() -> FirebaseInstanceId.getInstance().getToken().equals(server.pushTokenOf(authToken)));
    }

    @Test
    public void searchByNumberByTextAndWithNoMatch() {
        HomeActivity home = launchWithToken();
        SearchView search = home.findViewById(R.id.svMovies);
        // The search icon toggles the search view. This click shows it, and the click at the end
        // hides it and restores all five rows.
        home.findViewById(R.id.img_search).performClick();
        assertEquals(View.VISIBLE, search.getVisibility());

        // A number query matches one verse by its number. The second wait lets the RecyclerView
        // lay out that row before its title is read.
        search.setQuery("3", false);
        waitFor(() -> list(home).getAdapter().getItemCount() == 1);
        waitFor(() -> list(home).getChildCount() == 1);
        assertEquals("The Eternal Soul", text(list(home).getChildAt(0), R.id.tv_title));

        // A text query matches two verses here.
        search.setQuery("duty", false);
        waitFor(() -> list(home).getAdapter().getItemCount() == 2);

        search.setQuery("krishna's chariot", false);
        // A query with no match hides the list and shows the not-found text.
        waitFor(() -> home.findViewById(R.id.data_not_found_txt).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list(home).getVisibility());

        home.findViewById(R.id.img_search).performClick();
        assertEquals(View.GONE, search.getVisibility());
        assertEquals(5, list(home).getAdapter().getItemCount());
    }

    @Test
    public void pickingHindiShowsTheHindiFields() {
        HomeActivity home = launchWithToken();

        // Opens the language popup. Its rows follow the language list, with English first, so
        // child 1 is the second language, Hindi.
        home.findViewById(R.id.img_subtitle).performClick();
        ViewGroup menu = (ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView();
        assertEquals("ENGLISH", ((TextView) menu.getChildAt(0)).getText().toString());
        menu.getChildAt(1).performClick();
        waitFor(() -> true);

        // Picking saves the language name and redraws the header and rows from the Hindi fields,
        // including the verse numbers.
        assertEquals("HINDI", Utils.getPref(app, app.getString(R.string.language)));
        View screen = home.getWindow().getDecorView();
        assertEquals("अध्याय १", text(screen, R.id.tv_chapter));
        assertEquals("अर्जुन की दुविधा", text(screen, R.id.tv_video_title));
        assertEquals("२.", text(list(home).getChildAt(0), R.id.tv_number));
    }

    @Test
    public void olderAppVersionGetsTheUpdateDialog() throws Exception {
        // The server is restarted to report "2.0" as latest, so the app's own "1.0" is older and
        // gets the dialog.
        startServer("2.0");
        launchWithToken();

        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.updateBtn));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void failedRequestShowsErrorAlertOrNoInternetAlert() {
        // With the server stopped before launch, the first request fails while the network is up.
        // The app then shows the generic error alert, not the no-internet one.
        server.stop();
        Utils.savePref(app, app.getString(R.string.push_token), "stored-token");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(app.getString(R.string.error_message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With the active network cleared, a refresh reports no internet instead of the request
        // error.
        shadowOf(cm).setActiveNetworkInfo(null);
        home.onRefresh();
        waitFor(() -> app.getString(R.string.no_internet).equals(
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
    }
}
