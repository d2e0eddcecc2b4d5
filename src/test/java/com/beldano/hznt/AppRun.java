package com.beldano.hznt;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app the way a user starts it: the manifest's launcher activity, then every activity it starts,
 * with the main looper's timers and the answers of background requests let through.
 */
public class AppRun {

    /** The backend stand-in that the pom's "hznt.server" setting points the app at, started once. */
    public static backend.LocalServer server() throws Exception {
        return backend.LocalServer.start();
    }

    /** The launcher activity that the manifest declares. */
    public static Intent launcherIntent() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        return main.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
    }

    /** Starts the activity of the intent and follows the activities it starts until the app rests. */
    public static Activity launch(Intent intent) throws Exception {
        return follow(start(intent));
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Starts the activity of the intent and, before letting its timers run, waits (real time, clock held) for
     * the requests it sent on start to answer with the next screen; then follows as {@link #launch} does.
     */
    public static Activity launchAwaiting(Intent intent) throws Exception {
        Activity current = start(intent);
        for (int waited = 0; waited < 10000 && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; waited += 20) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return follow(current);
    }

    /**
     * Lets time and requests run; whenever an activity is started, starts it in turn. Returns the one on top once
     * the app has started nothing for six rounds (half a minute of its clock).
     */
    public static Activity follow(Activity current) throws Exception {
        for (int round = 0; round < 6; round++) {
            settle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                continue;
            }
            current = launch(next);
            break;
        }
        return current;
    }

    /** Runs the main looper's due tasks and timers while background requests answer. */
    public static void settle() throws Exception {
        for (int i = 0; i < 5; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            Thread.sleep(30);
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The texts that a user sees on the activity's screen, in order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    /** The texts that a user sees in a view, e.g. a dialog's window, in order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText()
                    : (view instanceof EditText && text.getHint() != null ? "[" + text.getHint() + "]" : "");
            if (shown.length() > 0) {
                out.add(shown.toString());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
