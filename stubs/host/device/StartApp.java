// The start command's host: Robolectric stands in for the Android device. It runs the app-server
// stand-in on 127.0.0.1 (port: -Dapi.port, default 8080; latest app version: -Dapi.latestVersion,
// default 1.0), launches GitaApp and HomeActivity, does only the device's part (starting the token
// service as the push service would), prints what the home screen shows and writes its screenshot
// to target/home-screen.png.
package device;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import appserver.ApiServer;

import com.bradatia.gita365.R;
import com.bradatia.gita365.fcm.GitaFirebaseInstanceIDService;
import com.bradatia.gita365.ui.HomeActivity;

import java.io.FileOutputStream;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        ApiServer server = ApiServer.start(Integer.getInteger("api.port", 8080),
                System.getProperty("api.latestVersion", "1.0"), Paths.get("stubs/data"));
        System.setProperty("gita.api.url", server.baseUrl());
        System.out.println("App server stand-in: " + server.baseUrl());
        try {
            ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
            HomeActivity home = controller.get();
            Robolectric.buildService(GitaFirebaseInstanceIDService.class).create().startCommand(0, 1);
            RecyclerView list = home.findViewById(R.id.recyclerView);
            for (int i = 0; i < 200 && (list.getAdapter().getItemCount() == 0 || list.getChildCount() == 0); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            for (int i = 0; i < 20; i++) { // thumbnails and news
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }

            System.out.println("== Home screen");
            System.out.println("Header: " + text(home, R.id.tv_chapter) + " | " + text(home, R.id.tv_video_number)
                    + " " + text(home, R.id.tv_video_title));
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                System.out.println("Row " + (i + 1) + ": " + text(row, R.id.tv_chapter) + " | "
                        + text(row, R.id.tv_number) + " " + text(row, R.id.tv_title));
            }
            if (home.findViewById(R.id.newslayout).getVisibility() == View.VISIBLE) {
                System.out.println("News panel open with " + ((RecyclerView) home.findViewById(R.id.newsRecyclerView))
                        .getAdapter().getItemCount() + " items");
            }

            View decor = home.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/home-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/home-screen.png");
        } finally {
            server.stop();
        }
    }

    private static String text(Object parent, int id) {
        View view = parent instanceof HomeActivity ? ((HomeActivity) parent).findViewById(id) : ((View) parent).findViewById(id);
        return ((TextView) view).getText().toString();
    }
}
