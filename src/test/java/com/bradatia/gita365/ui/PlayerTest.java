/*
 * Checks how the player starts and what it shows: from a list row, from a push notification and
 * from a home screen opened by a push. It also covers timed captions and a failed subtitle
 * download. Every start path is expected to give the same extras. "uri_list" and "URI_SRT_EXTRA"
 * are one-element arrays of full URLs built from the file base URL and a relative path, and
 * "videoNumber" is the verse label. Push tests store "CLOUD_FRONT_URL" themselves, since no list
 * load has saved it.
 */
package com.bradatia.gita365.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.widget.TextView;
import android.widget.VideoView;

import com.bradatia.gita365.AppTestSupport;
import com.bradatia.gita365.R;
import com.bradatia.gita365.common.Utils;
import com.bradatia.gita365.fcm.GitaFirebaseMessagingService;
import com.bradatia.gita365.service.TextDownloader;
import com.bradatia.gita365.service.srtInterface;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest extends AppTestSupport {

    /**
     * Same rule the app uses when it stores the file base: the API URL with "/api/" changed to
     * "/files/".
     */
    private String files() {
        return server.baseUrl().replace("/api/", "/files/");
    }

    @Test
    public void tappingARowStartsThePlayerOnThatVerse() {
        HomeActivity home = launchWithToken();

        // Child 1 is verse 3: the header holds verse 1 and row 0 is verse 2.
        list(home).getChildAt(1).performClick();

        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(FullscreenActivity.class.getName(), started.getComponent().getClassName());
        assertArrayEquals(new String[]{files() + "videos/3.mp4"}, started.getStringArrayExtra("uri_list"));
        assertArrayEquals(new String[]{files() + "srt/3.srt"}, started.getStringArrayExtra("URI_SRT_EXTRA"));
        assertEquals("3", started.getStringExtra("videoNumber"));
        // The tapped position is kept under the English key, since no other language was picked.
        assertEquals(2, Utils.getIntPref(app, "VIDEO_POSITION_ENGLISH"));
    }

    @Test
    public void tapWhileTheListIsBeingReboundStartsNothing() {
        HomeActivity home = launchWithToken();

        // After notifyDataSetChanged, rows have no valid adapter position until the next layout,
        // so the click is dropped and no activity starts.
        list(home).getAdapter().notifyDataSetChanged();
        list(home).getChildAt(1).performClick();

        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void playerPlaysWithTimedCaptionsAndTheListHighlightsTheViewedVerse() {
        // The same extras the list would send for verse 2, at position 0.
        Intent intent = new Intent(app, FullscreenActivity.class)
                .putExtra("uri_list", new String[]{files() + "videos/2.mp4"})
                .putExtra("URI_SRT_EXTRA", new String[]{files() + "srt/2.srt"})
                .putExtra("videoNumber", "2")
                .putExtra("VIDEO_POSITION_ENGLISH", 0);
        FullscreenActivity player = Robolectric.buildActivity(FullscreenActivity.class, intent).setup().get();
        VideoView video = player.findViewById(R.id.video_view);
        TextView caption = player.findViewById(R.id.tv_subtitle);

        assertEquals(files() + "videos/2.mp4", shadowOf(video).getVideoURIString());
        assertTrue(video.isPlaying());
        assertEquals("2.", ((TextView) player.findViewById(R.id.tv_player_number)).getText().toString());
        // Playback records the verse as viewed for English. The home list reads this later to
        // highlight it.
        assertEquals("2", Utils.getPref(app, "ViewedVideoEnglish"));

        // 1000 ms falls inside the first cue of 2.srt, and 3200 ms falls in the gap after it,
        // which clears the caption. 4000 ms falls inside the second cue. Each step advances the
        // main looper so the caption updater runs.
        video.seekTo(1000);
        waitFor(() -> caption.getText().toString().equals("Arjuna sits down in grief."));
        video.seekTo(3200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("between cues", "", caption.getText().toString());
        video.seekTo(4000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("He will not fight his own family.", caption.getText().toString());

        // After verse 2 was viewed, the relaunched list gives row 0 (verse 2) the translucent
        // toolbar color, and row 1 keeps another color.
        HomeActivity home = launchWithToken();
        int highlight = ContextCompat.getColor(app, R.color.toolbar_color_trans);
        CardView viewed = (CardView) list(home).getChildAt(0).findViewById(R.id.card_view_top);
        CardView other = (CardView) list(home).getChildAt(1).findViewById(R.id.card_view_top);
        assertEquals(highlight, viewed.getCardBackgroundColor().getDefaultColor());
        assertFalse(highlight == other.getCardBackgroundColor().getDefaultColor());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the notification draws its text into bitmaps
    public void pushMessagePostsNotificationThatOpensThePlayerInTheStoredLanguage() {
        // With "HINDI" stored, the notification opens the payload's Hindi video, subtitles and
        // number instead of the English ones.
        Utils.savePref(app, app.getString(R.string.language), "HINDI");
        Utils.savePref(app, "CLOUD_FRONT_URL", files());
        Intent push = new Intent(app, GitaFirebaseMessagingService.class)
                .putExtra("title", "Today's verse")
                .putExtra("title2", "Chapter 2")
                .putExtra("body", "The eternal soul")
                .putExtra("appVersionAndroid", "1.0")
                .putExtra("videofile", "{\"url\":\"videos/3.mp4\",\"hindhiUrl\":\"videos/3_hi.mp4\","
                        + "\"englishSubtitlesUrl\":\"srt/3.srt\",\"hindiSubtitlesUrl\":\"srt/3_hi.srt\","
                        + "\"videoNumber\":\"3\",\"videoNumberHindi\":\"३\"}");

        // Delivers the push by starting the messaging service with the intent as its command.
        Robolectric.buildService(GitaFirebaseMessagingService.class, push).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals(R.layout.custom_notification, posted.get(0).contentView.getLayoutId());
        // Takes the intent that starts the player from the notification's pending intent.
        Intent player = opened(posted.get(0));
        assertEquals(FullscreenActivity.class.getName(), player.getComponent().getClassName());
        assertArrayEquals(new String[]{files() + "videos/3_hi.mp4"}, player.getStringArrayExtra("uri_list"));
        assertArrayEquals(new String[]{files() + "srt/3_hi.srt"}, player.getStringArrayExtra("URI_SRT_EXTRA"));
        assertEquals("३", player.getStringExtra("videoNumber"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void laterPushWithoutTitle2OrNotificationBodyReplacesTheNotificationWithItsOwnVideo() {
        // The second push carries no title2 and puts its title under "gcm.notification.title".
        // Notification 0 then shows that title and opens video 4.
        Utils.savePref(app, "CLOUD_FRONT_URL", files());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Robolectric.buildService(GitaFirebaseMessagingService.class, push("3")
                .putExtra("title", "Today's verse").putExtra("title2", "Chapter 2")).create().startCommand(0, 1);
        waitFor(() -> !shadowOf(manager).getAllNotifications().isEmpty());

        Robolectric.buildService(GitaFirebaseMessagingService.class, push("4")
                .putExtra("gcm.notification.title", "Tomorrow's verse")).create().startCommand(0, 1);

        waitFor(() -> "Tomorrow's verse".equals(shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentTitle()));
        Intent player = opened(shadowOf(manager).getAllNotifications().get(0));
        assertEquals("4", player.getStringExtra("videoNumber"));
        assertArrayEquals(new String[]{files() + "videos/4.mp4"}, player.getStringArrayExtra("uri_list"));
    }

    /**
     * Builds an English-only payload for one verse: the video path, the subtitle path and the
     * number as its label, at version 1.0. Callers add any titles.
     */
    private Intent push(String number) {
        return new Intent(app, GitaFirebaseMessagingService.class)
                .putExtra("body", "Verse " + number)
                .putExtra("appVersionAndroid", "1.0")
                .putExtra("videofile", "{\"url\":\"videos/" + number + ".mp4\",\"englishSubtitlesUrl\":\"srt/"
                        + number + ".srt\",\"videoNumber\":\"" + number + "\"}");
    }

    private static Intent opened(Notification notification) {
        // The pending intent holds a stack of intents; the last one is the activity that ends up
        // on top.
        Intent[] opens = shadowOf(notification.contentIntent).getSavedIntents();
        return opens[opens.length - 1];
    }

    @Test
    public void homeOpenedFromAPushGoesStraightToThePlayer() {
        Utils.savePref(app, "CLOUD_FRONT_URL", files());
        Intent intent = new Intent(app, HomeActivity.class).putExtra("video_from_push",
                "{\"url\":\"videos/4.mp4\",\"videoNumber\":\"4\",\"englishSubtitlesUrl\":\"srt/4.srt\"}");

        // A "video_from_push" extra makes HomeActivity start the player at once. It joins the
        // stored base URL with the paths in the JSON.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();

        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(FullscreenActivity.class.getName(), started.getComponent().getClassName());
        assertArrayEquals(new String[]{files() + "videos/4.mp4"}, started.getStringArrayExtra("uri_list"));
        assertArrayEquals(new String[]{files() + "srt/4.srt"}, started.getStringArrayExtra("URI_SRT_EXTRA"));
        assertEquals("4", started.getStringExtra("videoNumber"));
    }

    @Test
    public void subtitleDownloadReportsAFailureAndNoFile() {
        final List<String> failures = new ArrayList<>();
        final List<String> completed = new ArrayList<>();
        // TextDownloader reports through srtInterface. For a file the server does not have, it
        // calls onFailed with a message containing the HTTP status 404 and never calls
        // onCompleted.
        new TextDownloader(app, new srtInterface() {
            @Override
            public void onCompleted(boolean isSuccess, String filePath) {
                completed.add(filePath);
            }

            @Override
            public void onFailed(String error) {
                failures.add(error);
            }
        }).download(files(), "srt/missing.srt");

        waitFor(() -> !failures.isEmpty());
        assertTrue(failures.get(0), failures.get(0).contains("404"));
        assertTrue(completed.isEmpty());
    }
}
