package example.com.wordmemory;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import example.com.wordmemory.ui.login.LoginActivity;

/**
 * Not a test: the host's part for README's start command. Starts the backend stand-in, then the program
 * (MyApplication and the launcher, LoginActivity) under Robolectric; prints the screen's texts and writes
 * target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // AppHost.start must run before the activity is built, so that its first requests have a
        // server to reach.
        AppHost.start();
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        final ImageView captcha = activity.findViewById(R.id.iv_code2);
        // The captcha arrives after setup. Waiting for its drawable keeps an empty image out of
        // the picture.
        AppHost.await(() -> captcha.getDrawable() != null);
        View screen = activity.getWindow().getDecorView();
        for (String text : AppHost.texts(screen)) System.out.println("screen: " + text);
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory. FileOutputStream creates no folders, so
        // target must already exist.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: drawn to target/start.png");
    }
}
