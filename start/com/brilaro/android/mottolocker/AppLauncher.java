package com.brilaro.android.mottolocker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in Robolectric the way a phone would: the application from the manifest, the
 * service it starts, then the lock screen; later, screen-off broadcasts bring the lock screen
 * back. It does the host's part only: it idles the loopers, prints the texts each screen shows and
 * saves a screenshot of each to target/screen-N.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppLauncher {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent serviceIntent = shadowOf(app).getNextStartedService();
        Robolectric.buildService(ScreenLockService.class, serviceIntent).create().startCommand(0, 1);

        ActivityController<LockerMainActivity> screen = Robolectric.buildActivity(LockerMainActivity.class).setup();
        for (int n = 1; ; n++) {
            settle();
            show(screen.get(), n);
            if (n == 3) break;
            // The user leaves the lock screen, the device turns the screen off.
            screen.get().onBackPressed();
            screen.pause().stop().destroy();
            app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
            settle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null) {
                System.out.println("The app did not start the lock screen.");
                return;
            }
            screen = Robolectric.buildActivity(LockerMainActivity.class, next).setup();
        }
    }

    /** Runs the main looper while background tasks and network replies come in. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    private static void show(LockerMainActivity activity, int n) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("===== screen " + n + " =====");
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screen-" + n + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
