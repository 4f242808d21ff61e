package com.bradatia.gita365;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import appserver.ApiServer;

import com.bradatia.gita365.common.Utils;
import com.bradatia.gita365.ui.HomeActivity;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the app-server stand-in on 127.0.0.1 for each test and points the app at it.
 */
public abstract class AppTestSupport {

    protected ApiServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        startServer("1.0");
    }

    protected void startServer(String latestVersion) throws Exception {
        if (server != null) {
            server.stop();
        }
        server = ApiServer.start(0, latestVersion, Paths.get("stubs/data"));
        System.setProperty("gita.api.url", server.baseUrl());
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Launches the home screen on a device that already holds a push token, as every launch after
     * the first, and waits for the list.
     */
    protected HomeActivity launchWithToken() {
        Utils.savePref(app, app.getString(R.string.push_token), "stored-token");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> list(home).getAdapter().getItemCount() > 0);
        return home;
    }

    protected static RecyclerView list(HomeActivity home) {
        return home.findViewById(R.id.recyclerView);
    }

    /**
     * Runs the main looper, its clock going on with real time, until done holds, while background
     * requests go on.
     */
    protected static void waitFor(BooleanSupplier done) {
        long end = System.nanoTime() + 10_000_000_000L;
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }
}
