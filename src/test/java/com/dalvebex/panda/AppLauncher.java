/*
 * Launches the app through AppRun to its main screen, and for any other -Dscreen value also opens
 * that activity from there. It then prints the visible screen's texts, draws its decor view into a
 * PNG under target, and with -Ddump prints the whole view tree. The local server is started before
 * the first launch, so the app reads its address from the system properties. The server is stopped
 * as the last step.
 */
package com.dalvebex.panda;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: launches the real app in its host here (Robolectric) against the server stand-in and
 * lets its own flow run (privacy dialog agreed, splash, silent login with a stored account, main
 * screen); then prints the visible screen's texts and writes its PNG to target/screen-NAME.png.
 * Run it as README says: mvn test -Dtest=AppLauncher -Dscreen=NAME
 * NAME: "main" (the start), or an activity's full class name to open from the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    /**
     * Prints one line per view, depth first, indented two spaces per level. Unlike AppRun.texts,
     * it also lists hidden views, with their visibility and size. The resource entry name is
     * looked up only for positive ids, since views without an id have none to resolve.
     */
    static void dump(View v, String indent) {
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        System.out.println(indent + v.getClass().getSimpleName() + " " + id + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight()
                + (v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : ""));
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                dump(((android.view.ViewGroup) v).getChildAt(i), indent + "  ");
            }
        }
    }

    @Test
    public void launch() throws Exception {
        // Without -Dscreen, the main screen itself is rendered.
        String screen = System.getProperty("screen", "main");
        AppRun.server();
        AppRun run = new AppRun();
        Activity shown = run.home();
        if (!"main".equals(screen)) {
            // The intent is only recorded here. run() then creates the activity and returns
            // whatever is on top. An unknown class name fails at Class.forName.
            shown.startActivity(new Intent(shown, Class.forName(screen)));
            shown = run.run(5000);
        }
        View root = shown.getWindow().getDecorView();
        System.out.println("=== " + shown.getClass().getName());
        for (String t : AppRun.texts(root)) {
            System.out.println(t);
        }
        // Bitmap.createBitmap rejects a zero width or height, so a decor view that was never laid
        // out still gets a 1x1 bitmap.
        Bitmap b = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        // Only the part after the last dot names the file: "com.x.FooActivity" writes
        // target/screen-FooActivity.png, and "main" writes target/screen-main.png.
        File png = new File("target/screen-" + (screen.contains(".") ? screen.substring(screen.lastIndexOf('.') + 1) : screen) + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("=== PNG: " + png.getAbsolutePath());
        // Boolean.getBoolean is true only when the system property dump is set to "true".
        if (Boolean.getBoolean("dump")) {
            dump(root, "");
        }
        AppRun.server.stop();
    }
}
