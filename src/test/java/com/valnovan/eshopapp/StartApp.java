package com.valnovan.eshopapp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a user would: the manifest's launcher activity against the shop's stand-in,
 * then the main screen after logging in. Prints each screen's texts and saves a PNG of it.
 * Run with: mvn test -Pstart [-Dmobile=09121234567]
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h1300dp")
public class StartApp extends ShopTestBase {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The first launcher activity of the manifest; get(0) throws if the manifest declares
        // none.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        Class<? extends Activity> launcher = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity first = Robolectric.buildActivity(launcher).setup().get();
        // One pass of the main looper, with no condition to wait for.
        waitFor(() -> true);
        show(first, "1-" + launcher.getSimpleName());

        MainActivity main = login(System.getProperty("mobile", "09121234567"));
        show(main, "2-MainActivity");
    }

    private void show(Activity activity, String name) throws Exception {
        // Wall time, so that answers from background threads reach the main looper before the pass
        // below.
        Thread.sleep(500);
        waitFor(() -> true);
        System.out.println("== " + name + ": " + String.join(" | ", texts(activity.getWindow().getDecorView())));
        savePng(activity.getWindow().getDecorView(), name);
    }
}
