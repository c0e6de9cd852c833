/*
 * A single test starts the app as a launcher would. It builds the activity named by the package
 * manager's launch intent, prints its visible texts, expects the login screen to be started next,
 * and prints that screen too.
 */
package com.talretia.businessport;

import android.app.Activity;
import android.content.Intent;

import com.talretia.businessport.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The start: opens the manifest's launcher activity through the real App and prints what shows. */
public class AppStartTest extends TestBase {

    @Test
    public void startOpensLauncherThenLogin() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() takes the activity through create, start and resume.
        Activity splash = Robolectric.buildActivity(launchClass(launch), launch).setup().get();
        print(splash);
        Intent next = waitForStart(splash);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        print(start(LoginActivity.class, next));
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> launchClass(Intent launch) {
        try {
            // The class comes from the launch intent's component name, so the test follows
            // whatever the manifest declares.
            return (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    private static void print(Activity activity) {
        // Uses the texts helper on the whole decor view.
        System.out.println("screen: " + activity.getClass().getSimpleName() + " "
                + texts(activity.getWindow().getDecorView()));
    }
}
