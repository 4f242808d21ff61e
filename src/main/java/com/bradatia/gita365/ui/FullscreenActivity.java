/*
 * onCreate chooses the language from preferences, starts the video at that language's position
 * and, when a subtitle URL exists for it, downloads the file with TextDownloader. On success,
 * onCompleted parses it into cueTimes and cueTexts and starts captionUpdater, which every 200 ms
 * shows the cue covering the player's position until onDestroy removes it.
 */
package com.bradatia.gita365.ui;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.bradatia.gita365.R;
import com.bradatia.gita365.common.LogUtil;
import com.bradatia.gita365.common.Utils;
import com.bradatia.gita365.service.TextDownloader;
import com.bradatia.gita365.service.srtInterface;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The player: plays the video at the start index of uri_list with its subtitles from
 * URI_SRT_EXTRA shown as captions, and stores its number as the last viewed video of the language.
 */
public class FullscreenActivity extends AppCompatActivity implements srtInterface {

    /**
     * Finds a time line anywhere in a line, with a comma or dot before the milliseconds and any
     * spacing around the arrow; groups 1-4 are the start, 5-8 the end.
     */
    private static final Pattern CUE_TIME = Pattern.compile(
            "(\\d+):(\\d+):(\\d+)[,.](\\d+)\\s*-->\\s*(\\d+):(\\d+):(\\d+)[,.](\\d+)");

    private VideoView videoView;
    private TextView tvSubtitle;
    /**
     * Each cue is {start ms, end ms}, with its text at the same index of cueTexts.
     */
    private final List<int[]> cueTimes = new ArrayList<>();
    private final List<String> cueTexts = new ArrayList<>();
    /**
     * Created with the activity on the main thread, so captionUpdater runs there and may set the
     * text view.
     */
    private final Handler handler = new Handler();
    private final Runnable captionUpdater = new Runnable() {
        @Override
        public void run() {
            showCaption(videoView.getCurrentPosition());
            handler.postDelayed(this, 200);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen);
        videoView = findViewById(R.id.video_view);
        tvSubtitle = findViewById(R.id.tv_subtitle);
        TextView tvNumber = findViewById(R.id.tv_player_number);

        // Any stored value other than "ENGLISH" selects the Hindi keys for position and last
        // viewed video.
        boolean english = Utils.getPref(this, getString(R.string.language)).equals("ENGLISH");
        String[] videoList = getIntent().getStringArrayExtra("uri_list");
        String[] srtList = getIntent().getStringArrayExtra("URI_SRT_EXTRA");
        int position = getIntent().getIntExtra(english ? "VIDEO_POSITION_ENGLISH" : "VIDEO_POSITION_HINDI", 0);
        // Null when the caller put no number, or put the int 0 that stands for none.
        String videoNumber = getIntent().getStringExtra("videoNumber");

        if (videoNumber != null) {
            tvNumber.setText(videoNumber + getString(R.string.dot));
            Utils.savePref(this, english ? "ViewedVideoEnglish" : "ViewedVideoHindi", videoNumber);
        }

        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setVideoURI(Uri.parse(videoList[position]));
        videoView.start();

        if (srtList != null && position < srtList.length) {
            String srtUrl = srtList[position];
            // Splits after the last slash: "a/srt/12.srt" gives base "a/srt/" and path "12.srt",
            // which TextDownloader joins to fetch and uses alone as the file name.
            int slash = srtUrl.lastIndexOf('/') + 1;
            new TextDownloader(this, this).download(srtUrl.substring(0, slash), srtUrl.substring(slash));
        }
    }

    @Override
    public void onCompleted(boolean isSuccess, String filePath) {
        // TextDownloader calls this only on success with the saved file's path, so isSuccess is
        // not checked.
        try {
            readCues(new File(filePath));
            handler.post(captionUpdater);
        } catch (IOException e) {
            onFailed(e.toString());
        }
    }

    @Override
    public void onFailed(String error) {
        LogUtil.LOGD("FullscreenActivity", "no subtitles: " + error);
    }

    /**
     * Reads SubRip cues: a time line "00:00:01,000 --> 00:00:04,000" followed by the cue's text up
     * to a blank line.
     */
    private void readCues(File srt) throws IOException {
        Scanner scanner = new Scanner(srt, Charset.forName("UTF-8").name());
        // The \A delimiter matches only at input start, so next() returns the whole file; an empty
        // file gives "" and no cues.
        String content = scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
        scanner.close();
        // Removing \r lets Windows line endings split the same way; blocks are separated by empty
        // or whitespace-only lines.
        for (String block : content.replace("\r", "").split("\n\\s*\n")) {
            String[] lines = block.split("\n");
            for (int i = 0; i < lines.length; i++) {
                Matcher m = CUE_TIME.matcher(lines[i]);
                // The first time line in a block wins: lines before it, such as the cue number,
                // are dropped and all lines after it form the text. A block without one adds
                // nothing.
                if (m.find()) {
                    StringBuilder text = new StringBuilder();
                    for (int j = i + 1; j < lines.length; j++) {
                        text.append(j > i + 1 ? "\n" : "").append(lines[j]);
                    }
                    cueTimes.add(new int[]{millis(m, 1), millis(m, 5)});
                    cueTexts.add(text.toString());
                    break;
                }
            }
        }
    }

    private static int millis(Matcher m, int group) {
        // Hours, minutes and seconds become milliseconds, then the fraction digits are added:
        // 00:01:02,500 gives ((0*60+1)*60+2)*1000+500 = 62500.
        return ((Integer.parseInt(m.group(group)) * 60 + Integer.parseInt(m.group(group + 1))) * 60
                + Integer.parseInt(m.group(group + 2))) * 1000 + Integer.parseInt(m.group(group + 3));
    }

    private void showCaption(int positionMs) {
        String caption = "";
        for (int i = 0; i < cueTimes.size(); i++) {
            // Start is inclusive and end exclusive; the first matching cue in file order wins, and
            // "" clears the view between cues.
            if (positionMs >= cueTimes.get(i)[0] && positionMs < cueTimes.get(i)[1]) {
                caption = cueTexts.get(i);
                break;
            }
        }
        tvSubtitle.setText(caption);
    }

    @Override
    protected void onDestroy() {
        // Otherwise the runnable keeps reposting itself after the activity is gone.
        handler.removeCallbacks(captionUpdater);
        super.onDestroy();
    }
}
