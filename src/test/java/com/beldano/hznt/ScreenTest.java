/*
 * Drives the app's first screens under Robolectric on a 360 by 740 dp screen, touching controls as
 * a finger would and checking the layout at each stop. The test signs up through AppRun, opens the
 * login screen, visits the forgotten-password screen, logs in, walks every main tab, then opens
 * the user's page and the send dialog. Each tap first runs check on its target, so it fails before
 * sending any touch if the control is zero-sized, off the window or covered. AppRun.settle is
 * called after every touch and every start, before the next check.
 */
package com.beldano.hznt;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.beldano.hznt.myview.Image3DSwitchView;
import com.beldano.hznt.ui.activity.MainActivity;
import com.beldano.hznt.ui.activity.login.activity.FogetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.AccountApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The first screens on a phone of 360 by 740 dp, used by touch from the start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenTest {

    @Test
    public void fromTheStartEveryControlHasRoomOnTheScreenAndTakesATouch() throws Exception {
        // The same password is typed at login below, and the returned value goes into the phone
        // field.
        String phone = AppRun.signUp("abc123");
        AppRun.device();
        Activity login = AppRun.launch(AppRun.launcherIntent());
        fits(login);
        tap(login, R.id.iv_register);
        fits(login);
        tap(login, R.id.iv_login);
        tap(login, R.id.tv_foget_password);
        // opened reads the next activity the application started, so it has to come right after
        // the tap that starts it.
        Activity foget = opened(FogetActivity.class);
        fits(foget);
        tap(foget, R.id.iv_back);
        assertTrue(foget.isFinishing());

        AppRun.type(login, R.id.login_phone, phone);
        AppRun.type(login, R.id.login_password, "abc123");
        // The image code comes from the test server through AccountApi, not from the screen.
        AppRun.type(login, R.id.login_code, AccountApi.lastImageCode(AppRun.server()));
        tap(login, R.id.login_submit);
        Activity main = AppRun.follow(login);
        assertEquals(MainActivity.class, main.getClass());
        int[] tabs = {R.id.re_weixin, R.id.my_book, R.id.re_contact_list, R.id.re_find, R.id.re_profile};
        // The whole window is checked after each tab, so a tab whose content doesn't fit fails
        // right there.
        for (int tab : tabs) {
            tap(main, tab);
            fits(main);
        }
        // the profile's first entry opens the user's own page; the business card's 发消息 asks how to send
        tap(main, R.id.rl_my_info);
        // Passing null skips the class assertion and checks only that some activity was started.
        fits(opened(null));
        tap(main, R.id.re_weixin);
        // Clearing earlier dialogs makes the dialog read next come from this tap.
        ShadowDialog.reset();
        tap(main, R.id.send_chat);
        Dialog asked = ShadowDialog.getLatestDialog();
        assertTrue(asked.isShowing());
        // The dialog's own decor view is the root, so its controls are measured against the dialog
        // window.
        fits(asked.getWindow().getDecorView());
    }

    /** The activity that the last touch started, set up as the system would. */
    private static Activity opened(Class<? extends Activity> expected) throws Exception {
        Activity shown = AppRun.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        if (expected != null) {
            assertEquals(expected, shown.getClass());
        }
        AppRun.settle();
        return shown;
    }

    private static void fits(Activity activity) {
        fits(activity.getWindow().getDecorView());
    }

    /**
     * Fails where a control or text that shows is 0 px, lies off the window where nothing scrolls it in, or sits
     * under another view that takes the touch meant for it.
     */
    private static void fits(View root) {
        // Faults from the whole tree are gathered first and then reported together, one per line.
        List<String> faults = new ArrayList<>();
        check(root, root, false, faults);
        if (!faults.isEmpty()) {
            fail(String.join("\n", faults));
        }
    }

    private static void check(View view, View root, boolean scrolled, List<String> faults) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // An EditText counts as a control even when empty, and a TextView counts only once it
        // holds text.
        boolean control = view.isClickable() || view instanceof EditText
                || view instanceof TextView && ((TextView) view).getText().length() > 0;
        if (control) {
            String name = describe(view);
            // Returning here also skips the children of a zero-sized group.
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                faults.add(name + " is " + view.getWidth() + "x" + view.getHeight() + " px");
                return;
            }
            int[] at = new int[2];
            view.getLocationInWindow(at);
            // One pixel of slack is allowed at the right and bottom: a view at x 0 that is 361 px
            // wide passes in a 360 px root.
            boolean inside = at[0] >= 0 && at[1] >= 0 && at[0] + view.getWidth() <= root.getWidth() + 1
                    && at[1] + view.getHeight() <= root.getHeight() + 1;
            Rect seen = new Rect();
            boolean shown = view.getGlobalVisibleRect(seen);
            // Below a scrolling ancestor, lying off the window is no fault, but a clickable view
            // that does show is still hit-tested.
            if (!scrolled && (!inside || !shown)) {
                faults.add(name + " lies off the screen at " + at[0] + "," + at[1]);
            } else if (shown && view.isClickable()) {
                // The touch at the centre of the visible part must land on the view or inside it:
                // a button inside a clickable row makes the row pass, because walking up from the
                // button reaches the row.
                View touched = touched(root, seen.centerX(), seen.centerY());
                View up = touched;
                while (up != null && up != view) {
                    up = up.getParent() instanceof View ? (View) up.getParent() : null;
                }
                if (up == null) {
                    faults.add(name + " doesn't take a touch where it shows: " + describe(touched) + " does");
                }
            }
        }
        if (view instanceof ViewGroup) {
            // Once set, scrolled passes to every descendant, so nothing below a scroller is
            // checked for lying off the window.
            boolean scrolls = scrolled || view instanceof ScrollView || view instanceof HorizontalScrollView
                    || view instanceof AbsListView || view instanceof android.support.v4.view.ViewPager
                    || view instanceof android.support.v7.widget.RecyclerView || view instanceof Image3DSwitchView;
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                check(((ViewGroup) view).getChildAt(i), root, scrolls, faults);
            }
        }
    }

    /** The view that a touch at this point of the window goes to: the topmost one there that takes clicks. */
    private static View touched(View view, int x, int y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Right and bottom edges are exclusive, so a point at x equal to left plus width misses.
        if (view.getVisibility() != View.VISIBLE || x < at[0] || y < at[1] || x >= at[0] + view.getWidth()
                || y >= at[1] + view.getHeight()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            // Children are tried from last to first because later children are drawn on top.
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View child = touched(((ViewGroup) view).getChildAt(i), x, y);
                if (child != null) {
                    return child;
                }
            }
        }
        // Returning null lets the parent's loop go on to the siblings below before it falls back
        // to itself.
        return view.isClickable() || view.isLongClickable() ? view : null;
    }

    /** Touches the middle of what shows of the view, as a finger does, once it has room there and nothing covers it. */
    private static void tap(Activity activity, int id) throws Exception {
        View view = activity.findViewById(id);
        View root = activity.getWindow().getDecorView();
        List<String> faults = new ArrayList<>();
        // Checking starts at the view with scrolled false, so a tapped control must show in the
        // window even when it sits inside a scroller.
        check(view, root, false, faults);
        assertTrue(faults.toString(), faults.isEmpty());
        Rect seen = new Rect();
        view.getGlobalVisibleRect(seen);
        float x = seen.exactCenterX();
        float y = seen.exactCenterY();
        long now = SystemClock.uptimeMillis();
        // DOWN and UP go to the same point 50 ms apart with no meta state, a plain tap.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppRun.settle();
    }

    private static String describe(View view) {
        if (view == null) {
            return "nothing";
        }
        String name = view.getClass().getSimpleName();
        // Ids made in code can't be named from resources; the lookup's exception is caught and the
        // class name alone is kept.
        if (view.getId() > 0) {
            try {
                name += " " + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                // an id made in code
            }
        }
        // A TextView's text is added so faults show which label is meant.
        return view instanceof TextView ? name + " '" + ((TextView) view).getText() + "'" : name;
    }
}
