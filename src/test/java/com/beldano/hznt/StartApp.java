package com.beldano.hznt;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): launches the app from its launcher under Robolectric, lets its timers
 * and requests run, and prints the screen it lands on. Not a test: its name keeps it out of `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppRun.server();
        Activity shown = AppRun.launch(AppRun.launcherIntent());
        System.out.println("The app landed on: " + shown.getClass().getName());
        // Each text goes on its own line, so the landed screen can be read without a device.
        for (String text : AppRun.texts(shown)) {
            System.out.println("  | " + text);
        }
    }
}
