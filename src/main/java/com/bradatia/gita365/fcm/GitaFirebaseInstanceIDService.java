/*
 * Reacts to Firebase instance ID token refreshes. It compares the new token with the one stored in
 * preferences, saves the new token, and posts token_changed or token_unchanged on the app event
 * bus. The class also holds a routine that POSTs the stored user name and a token as JSON to the
 * app server. That request carries auth token, user type and device type headers, and the response
 * is logged line by line.
 */
package com.bradatia.gita365.fcm;

import android.util.Log;

import com.bradatia.gita365.R;
import com.bradatia.gita365.application.GitaApp;
import com.bradatia.gita365.common.LogUtil;
import com.bradatia.gita365.common.Utils;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class GitaFirebaseInstanceIDService extends FirebaseInstanceIdService {
    private static final String TAG = "AKSFirebaseInstanceIDService";
    /**
     * Taken once when the service is created, and used for every preference read and write and
     * every string resource lookup below.
     */
    GitaApp mGitaApp = GitaApp.getInstance();

    /**
     * Called when the InstanceID token is updated.
     * Stores the new token and posts on the event bus whether it changed.
     */
    @Override
    public void onTokenRefresh() {

        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        // The old token has to be read before the save below overwrites it, or the comparison
        // would always see the new value.
        String oldPushToken = Utils.getPref(mGitaApp, mGitaApp.getString(R.string.push_token));
        LogUtil.LOGD("onTokenRefresh", "refreshedToken " + refreshedToken);

        // The save comes before the event is posted, so listeners reacting to the event already
        // find the new token stored.
        Utils.savePref(mGitaApp, mGitaApp.getString(R.string.push_token), refreshedToken);

        // token_unchanged is posted when the refreshed token is the one stored before, and
        // token_changed when a non-empty refreshed token differs from it. An empty refresh posts
        // nothing.
        if (!Utils.isEmpty(oldPushToken) && oldPushToken.equals(refreshedToken)) {
            GitaApp.getEventBus().post(mGitaApp.getString(R.string.token_unchanged));
        } else if (!Utils.isEmpty(refreshedToken) && !refreshedToken.equals(oldPushToken)) {
            GitaApp.getEventBus().post(mGitaApp.getString(R.string.token_changed));
        }
    }

    /**
     * Sends the user name and the push token to the app server.
     */
    private void sendRegistrationToServer(String token) {
        StringBuilder result = new StringBuilder();
        try {
            URL url = new URL("https://api-server.example/api/initializeUser");
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Needed so that getOutputStream below can write a request body.
            conn.setDoOutput(true);
            conn.setRequestMethod(mGitaApp.getString(R.string.post));
            conn.setRequestProperty(mGitaApp.getString(R.string.content_type), mGitaApp.getString(R.string.app_json));
            conn.setRequestProperty("authToken", Utils.getPref(mGitaApp, mGitaApp.getString(R.string.auth_token)));
            conn.setRequestProperty("userType", mGitaApp.getString(R.string.user_type));
            conn.setRequestProperty("deviceType", mGitaApp.getString(R.string.device_type));
            JSONObject jsonParam = new JSONObject();
            // A JSONException is only printed, and the request still goes out with whatever fields
            // were added before the failure, possibly none.
            try {
                jsonParam = new JSONObject();
                jsonParam.put(mGitaApp.getString(R.string.user_name), Utils.getPref(mGitaApp, mGitaApp.getString(R.string.user_name)));
                jsonParam.put(mGitaApp.getString(R.string.push_token), token);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            OutputStream os = conn.getOutputStream();
            // getBytes() uses the platform default charset, which is UTF-8 on Android.
            os.write(jsonParam.toString().getBytes());
            os.flush();
            // Reading the response completes the exchange. An HTTP error status makes
            // getInputStream throw IOException, which lands in the catch, so nothing is logged for
            // it.
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    conn.getInputStream()));
            String line;
            while ((line = in.readLine()) != null) {
                result.append(line).append("\n");
            }
            in.close();
            conn.disconnect();
            Log.w("firebase", "Output from Server ....  " + result.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
