package com.zensaro;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.zensaro.activities.LanguageAndLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (see README): runs the app as its host does here. With the stub server up, it
 * starts the launcher; given -Demail and -Dpassword it signs in and shows the home screen. It
 * prints what the screen shows and saves a picture of it to target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp extends AppTestBase {

    @Test
    public void launch() throws Exception {
        String email = System.getProperty("email");
        Activity screen = email == null ? Robolectric.buildActivity(LanguageAndLoginActivity.class).setup().get()
                : signIn(email, System.getProperty("password"));
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            settle();
            Thread.sleep(50);
        }
        View root = screen.getWindow().getDecorView();
        System.out.println("---- " + screen.getClass().getSimpleName() + " shows:\n" + allText(root) + "----");
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture saved to target/screen.png");
    }
}
