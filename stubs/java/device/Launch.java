// Stand-in for the Android device: starts the store server of stubs/ and runs the app's launcher
// activity under Robolectric, then prints the screen that the splash opened.
package device;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.renrira.emart.SplashScreensActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.time.Duration;

import store.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class Launch {

    public static void main(String[] args) throws Exception {
        StoreServer store = StoreServer.start(new URL(System.getProperty("emart.base_url")).getPort(), "stubs/store.json");
        boolean passed = JUnitCore.runClasses(Launch.class).wasSuccessful();
        store.stop();
        System.exit(passed ? 0 : 1);
    }

    @Test
    public void start() {
        SplashScreensActivity splash = Robolectric.setupActivity(SplashScreensActivity.class);
        System.out.println("Splash shown: " + splash.getClass().getSimpleName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("After 3 s the splash opened: " + next.getComponent().getShortClassName());
    }
}
