/*
 * download starts an AsyncTask: doInBackground fetches baseUrl + path with HttpURLConnection and
 * copies the body into the target file, keeping either the file's absolute path or an error
 * message, and onPostExecute hands that to the srtInterface callback. The two steps share the
 * task's file and error fields, which AsyncTask makes visible to the main thread.
 */
package com.bradatia.gita365.service;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a subtitle file off the main thread into Gita/ on external storage, named by the last
 * segment of its path ("srt/12.srt" is saved as Gita/12.srt), and reports on the main thread.
 */
public class TextDownloader {

    private final srtInterface callback;

    public TextDownloader(Context context, srtInterface callback) {
        this.callback = callback;
    }

    public void download(final String baseUrl, final String path) {
        new AsyncTask<Void, Void, String>() {
            private File file;
            private String error;

            @Override
            protected String doInBackground(Void... params) {
                File dir = new File(Environment.getExternalStorageDirectory(), "Gita");
                // With no slash in path, lastIndexOf gives -1 and the whole path becomes the file
                // name.
                file = new File(dir, path.substring(path.lastIndexOf('/') + 1));
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
                    // Any status other than 200 stops here, before the folder or file is created,
                    // so nothing is written.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        error = "HTTP " + connection.getResponseCode() + " for " + baseUrl + path;
                        return null;
                    }
                    dir.mkdirs();
                    InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    int read;
                    // read returns -1 only at end of stream; each pass writes just the bytes read,
                    // so a short last chunk is not padded.
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                    out.close();
                    in.close();
                    return file.getAbsolutePath();
                } catch (IOException e) {
                    error = e.toString();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String filePath) {
                // Both failure paths return null and set error, so onFailed always receives a
                // message and onCompleted is only ever called with true.
                if (filePath != null) {
                    callback.onCompleted(true, filePath);
                } else {
                    callback.onFailed(error);
                }
            }
        }.execute();
    }
}
