package com.bradatia.gita365.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.widget.RemoteViews;

import com.bradatia.gita365.R;
import com.bradatia.gita365.application.GitaApp;
import com.bradatia.gita365.common.Utils;
import com.bradatia.gita365.ui.FullscreenActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.json.JSONObject;

/**
 * Turns FCM messages into a custom notification that opens FullscreenActivity on the pushed verse
 * video.
 */
public class GitaFirebaseMessagingService extends FirebaseMessagingService {
    GitaApp mGitaApp = GitaApp.getInstance();
    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String notificationTitle = "";
        String title2 = "";
        String message = "";
        String iconUrl = "";
        String languageSelected = Utils.getPref(this, getString(R.string.language));

        // Notification fields take precedence, and the data payload below fills only the ones
        // still empty. A message with no data payload shows nothing, because sendNotification is
        // called only inside the data branch.
        if (remoteMessage.getNotification() != null) {
            notificationTitle = remoteMessage.getNotification().getTitle();
            message = remoteMessage.getNotification().getBody();
            iconUrl = remoteMessage.getNotification().getIcon();
        }

            // Check if message contains a data payload.
            if (remoteMessage.getData() != null && remoteMessage.getData().size() > 0) {
                // Each field falls back to its data key only while still empty or null, and a
                // missing key gives "". title2 is never set above, so it always comes from "title2".
                notificationTitle  = (TextUtils.isEmpty(notificationTitle))?(remoteMessage.getData().get("title")!=null?remoteMessage.getData().get("title"):""):notificationTitle ;
                title2  = (title2.equals(""))?(remoteMessage.getData().get("title2")!=null?remoteMessage.getData().get("title2"):""):title2 ;
                message = (TextUtils.isEmpty(message))?(remoteMessage.getData().get("body")!=null?remoteMessage.getData().get("body"):""):message ;
                // A null iconUrl stays null, because the fallback applies only to a non-null empty
                // value.
                iconUrl = (iconUrl != null && (iconUrl.equals("")))?(remoteMessage.getData().get("icon")!=null?remoteMessage.getData().get("icon"):""):iconUrl ;

                JSONObject videoFile;
                String videoUrlFromServer = "";
                String videoNumberServer = "";
                String srtUrl = "";
                // If appVersionAndroid is missing, the intent carries "0.0".
                String versionName = "0.0";
                // Keys are read in order, and the first missing key or bad JSON ends the block.
                // For example, a missing "videofile" keeps the versionName already read but leaves
                // the video url, subtitle url and number empty.
                try {
                    Map<String, String> params = remoteMessage.getData();
                    // "videofile" arrives as a JSON string inside the flat data map, so it is
                    // parsed again as its own object.
                    JSONObject object = new JSONObject(params);
                    if (notificationTitle.equals(""))
                        notificationTitle  = object.getString("message");
                    versionName = object.getString("appVersionAndroid");
                    String videofileStr = object.getString("videofile");
                    videoFile = new JSONObject(videofileStr);
                    // Any language other than "ENGLISH" selects the Hindi url, subtitles and
                    // number.
                    videoUrlFromServer = languageSelected.equals("ENGLISH")?videoFile.getString("url"):videoFile.getString("hindhiUrl");
                    srtUrl= languageSelected.equals("ENGLISH")?videoFile.getString("englishSubtitlesUrl"):videoFile.getString("hindiSubtitlesUrl");
                    videoNumberServer = languageSelected.equals("ENGLISH")?videoFile.getString("videoNumber"):videoFile.getString("videoNumberHindi");


                } catch (Exception e) {
                    // keep the values read before the failure
                }
                // Payload paths are relative. The stored prefix is prepended to both of them, even
                // when a path is empty.
                String cloudFrontUrl = Utils.getPref(this, "CLOUD_FRONT_URL");
                // imageUrl is passed as "", so the thumbnail download in sendNotification is
                // skipped for pushes.
                sendNotification("", notificationTitle, title2, message, iconUrl, cloudFrontUrl + videoUrlFromServer, videoNumberServer,
                        cloudFrontUrl+srtUrl, versionName);
            }
    }

    /**
     * Shows a notification that opens the FullscreenActivity to play the verse.
     * The intent contains the url and srt of the video
     * @param imageUrl Input variable contains the url of the thumbnail image
     * @param notificationTitle  Input variable contains the notification title
     * @param title2 Input variable contains the second title line
     * @param message Input variable contains the notification text
     * @param iconUrl Input variable contains the url of the large icon and big picture
     * @param videoUrl Input variable contains the url of the video to be played
     * @param videoNumber Input variable contains the number to be displayed while playing
     *                    the verse
     * @param srtUrlFromServer Input variable contains the srt of the video
     * @param versionName Input variable contains the app version linked with the video
     */
    private void sendNotification(String imageUrl, String notificationTitle, String title2, String message, String iconUrl, String videoUrl, String
            videoNumber, String srtUrlFromServer, String versionName) {
        // FullscreenActivity takes arrays of urls and subtitles. A push always carries exactly one
        // video, so each array has one element.
        String[] list = new String[1];
        String[] srtList = new String[1];
        list[0] = videoUrl;
        srtList[0] = srtUrlFromServer;

        final Intent intent = new Intent(mGitaApp, FullscreenActivity.class);
        intent.putExtra("uri_list", list);
        intent.putExtra("URI_SRT_EXTRA", srtList);
        intent.putExtra("from", "PUSH_NOTIFICATION");
        intent.putExtra("VERSION_ANDROID", versionName);
        intent.putExtra("videoNumber", videoNumber);
        // Playback starts at index 0, the only entry in the list.
        intent.putExtra("VIDEO_POSITION_ENGLISH", 0);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addParentStack(FullscreenActivity.class);
        stackBuilder.addNextIntent(intent);
        // TaskStackBuilder keeps the parent activity stack of FullscreenActivity for back navigation
        // FLAG_UPDATE_CURRENT puts this push's extras on one left from an earlier, untapped push.
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);


        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // Get the layout
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.custom_notification);

        // Set text
        Bitmap ivNotificationMessage = textAsBitmap(mGitaApp, message, 32, Color.BLACK);
        // Text is drawn into bitmaps so the Transliteration font can be used, because RemoteViews
        // cannot set a custom typeface on a TextView. Titles use size 35 and the message uses 32.
        Bitmap ivNotificationTitle = textAsBitmap(mGitaApp, notificationTitle, 35, Color.BLACK);
        Bitmap ivTitle2 = textAsBitmap(mGitaApp, title2, 35, Color.BLACK);
        Bitmap image_app = BitmapFactory.decodeResource(mGitaApp.getResources(), R.mipmap.ic_launcher);
        contentView.setImageViewBitmap(R.id.ivNotificationMessage, ivNotificationMessage);
        contentView.setImageViewBitmap(R.id.title, ivNotificationTitle);
        contentView.setImageViewBitmap(R.id.title2, ivTitle2);
        contentView.setImageViewBitmap(R.id.image_app, image_app);

        // Set pending intent for the image click in RemoteView
        contentView.setOnClickPendingIntent(R.id.image_pic, stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT));

        // Load the thumbnail image
        if (!imageUrl.equals("")) {
            // The download runs synchronously. On any failure, image_pic keeps its layout default.
            try {
                URL thumbUrl = new URL(imageUrl);
                Bitmap thumbBitmap = BitmapFactory.decodeStream(thumbUrl.openConnection().getInputStream());
                contentView.setImageViewBitmap(R.id.image_pic, thumbBitmap);
            } catch (Exception e) {
                // DO NOTHING
            }
        }

        // Notification Builder
        NotificationCompat.Builder notificationBuilder = null;
        // Only a non-empty value longer than 4 characters that matches WEB_URL gets the large icon
        // and big picture. Every other case builds the same plain notification.
        if (iconUrl != null && !TextUtils.isEmpty(iconUrl)) {
            if (iconUrl.length() > 4 && Patterns.WEB_URL.matcher(iconUrl).matches()) {
                // getBitmapfromUrl returns home_btn when the download fails, so result is null
                // only when the decode fails.
                Bitmap result = getBitmapfromUrl(iconUrl);
                notificationBuilder = new NotificationCompat.Builder(mGitaApp);
                notificationBuilder.setSmallIcon(R.mipmap.ic_launcher_trans);
                notificationBuilder.setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                notificationBuilder.setContentTitle(notificationTitle);
                notificationBuilder.setContentText(message);
                if (result != null) {
                    // Each getBitmapfromUrl call downloads the image again, so this branch fetches
                    // the icon three times.
                    notificationBuilder.setLargeIcon(getBitmapfromUrl(iconUrl));
                    notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(getBitmapfromUrl(iconUrl)));
                }
                notificationBuilder.setAutoCancel(true);
                notificationBuilder.setSound(defaultSoundUri);
                notificationBuilder.setContentIntent(pendingIntent);
                notificationBuilder.setContent(contentView);
            } else {
                notificationBuilder = new NotificationCompat.Builder(mGitaApp)
                        .setSmallIcon(R.mipmap.ic_launcher_trans)
                        .setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary))
                        .setContentTitle(notificationTitle)
                        .setContentText(message)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent)
                        .setContent(contentView);
            }
        } else {
            notificationBuilder = new NotificationCompat.Builder(mGitaApp)
                    .setSmallIcon(R.mipmap.ic_launcher_trans)
                    .setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary))
                    .setContentTitle(notificationTitle)
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent)
                    .setContent(contentView);
        }


        NotificationManager notificationManager =
                (NotificationManager) mGitaApp.getSystemService(Context.NOTIFICATION_SERVICE);

        // Android O and later drop notifications that have no channel. Creating the channel on
        // every message leaves an existing channel with the same id in place.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // The id of the channel.
            String id = "Upanisads Channel";
            // The user-visible name of the channel.
            CharSequence name = "Upanisads365 Notification";

            int importance = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel mChannel = new NotificationChannel(id, name, importance);

            notificationManager.createNotificationChannel(mChannel);
            notificationBuilder.setChannelId(id);
        }

        // The id is fixed at 0, so each new push replaces the previous notification instead of
        // stacking.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }

    /**
     * Draws the text input into a bitmap, ellipsized to the screen width
     * @param context Input variable contains the context used to load the font
     * @param text Input variable contains the text which is to be converted to bit map
     * @param textSize Input variable contains the text size of the font to which text is written
     * @param textColor Input variable contains the text color of the font to which text is written
     */
    public static Bitmap textAsBitmap(Context context, String text, float textSize, int textColor) {

        // The font is loaded from assets on every call, once for each of the three text bitmaps.
        Typeface font_style = Typeface.createFromAsset(context.getAssets(),
                String.format("fonts/%s.ttf", "Transliteration"));
        TextPaint paint = new TextPaint();
        paint.setTextSize(textSize);
        paint.setTypeface(font_style);
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.LEFT);
        // With ascent -30 and descent 8, the baseline is 30 and the bitmap height is 38, so the
        // glyphs fill it from top to bottom.
        float baseline = -paint.ascent(); // ascent() is negative
        //Ellipsize - if the image notification is too long to display
        CharSequence ellipsized = TextUtils.ellipsize(text, paint, Resources.getSystem().getDisplayMetrics().widthPixels, TextUtils.TruncateAt.END);
        // The width is the measured text, capped by ellipsizing to the screen width and truncated
        // to an int. Empty text measures 0 wide, so the width is at least 1, which createBitmap
        // needs.
        Bitmap image = Bitmap.createBitmap(Math.max(1, (int) (paint.measureText(String.valueOf(ellipsized)))), (int) (baseline + paint.descent()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        canvas.drawText(String.valueOf(ellipsized), 0, baseline, paint);
        return image;
    }

    /**
     * get a Bitmap out of the url, or the home button image on failure
     * @param src Input variable contains the url of the image
     */
    public Bitmap getBitmapfromUrl(String src) {
        // Any failure returns the home_btn drawable instead of propagating. decodeStream can still
        // return null when the response is not an image.
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return myBitmap;

        } catch (Exception e) {
            e.printStackTrace();
            return BitmapFactory.decodeResource(mGitaApp.getResources(), R.drawable.home_btn);
        }
    }

    /**
     * get the screen density relative to xxhdpi
     * @param res Input variable contains the resources to read the display metrics from
     */
    public static float getImageFactor(Resources res) {
        DisplayMetrics metrics = res.getDisplayMetrics();
        // Density 3.0 is xxhdpi, so the factor is 1 there. At xhdpi (2.0) it is about 0.667, and
        // at hdpi (1.5) it is 0.5.
        return metrics.density / 3f;
    }
}
