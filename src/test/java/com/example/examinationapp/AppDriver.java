package com.example.examinationapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stub.Backend;

/**
 * Runs the app as a user would, under Robolectric, against the stand-in backend (stubs/backend):
 * launch, follow each started activity, click, wait for server replies, read the screen.
 * <pre>
 *   Activity tabs = AppDriver.launch();            // splash, then the screen that follows
 *   AppDriver.click(R.id.now_do); AppDriver.waitText("会计基础");
 * </pre>
 */
public final class AppDriver {
    private static final long DEADLINE_MS = 10_000;
    /** The app's screens, top last (finished ones are destroyed when the next one is followed). */
    private static final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** Every screen opened in this test, closed or not. */
    private static final List<Activity> created = new ArrayList<>();

    private AppDriver() {}

    /** Starts the stand-in (once per JVM) and puts its state back to the seed; forgets the screens. */
    public static void reset() {
        Backend.start();
        Backend.reset();
        stack.clear();
    }

    /**
     * Ends the test as if the app's process ended: lets the replies under way arrive, closes the screens and
     * stops the timers they started (a countdown would otherwise tick into the next test).
     */
    public static void close() {
        awaitReplies();
        for (Activity a : created) {
            for (Field f : a.getClass().getDeclaredFields()) {
                if (f.getType() == Timer.class) {
                    Timer t = ReflectionHelpers.getField(a, f.getName());
                    if (t != null) {
                        t.cancel();
                    }
                }
            }
        }
        created.clear();
        closeScreens();
    }

    /** Lets the replies under way arrive and the app handle them. */
    public static void awaitReplies() {
        waitFor("the replies under way", Backend.pending::isEmpty);
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        idle();
    }

    /**
     * Launches the app from its launcher as a new run (the screens of an earlier run are closed, the
     * app's saved preferences stay), lets the 3 s splash run and opens the screen that follows.
     */
    public static Activity launch() {
        Backend.start();
        closeScreens();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        start(Loging_Navigation_fister.class, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return follow();
    }

    private static void closeScreens() {
        for (boolean first = true; !stack.isEmpty(); first = false) {
            ActivityController<? extends Activity> c = stack.pop();
            (first ? c.pause().stop() : c).destroy();
        }
    }

    /** Opens an activity directly, as if the app had started it with this intent (may be null). */
    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        Backend.start();
        Intent i = intent == null ? new Intent() : new Intent(intent);
        i.setClass(RuntimeEnvironment.getApplication(), cls);
        pauseTop();
        ActivityController<T> c = Robolectric.buildActivity(cls, i).setup();
        stack.push(c);
        created.add(c.get());
        idle();
        return c.get();
    }

    /**
     * Re-creates the top activity as Android does on a rotation or a process restore: its saved state goes
     * out through a parcel and a new instance (its fragments too) is made from what comes back.
     */
    public static Activity recreate() {
        ActivityController<? extends Activity> old = stack.pop();
        Bundle state = new Bundle();
        old.pause().stop().saveInstanceState(state).destroy();
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(state);
        parcel.setDataPosition(0);
        state = parcel.readBundle(AppDriver.class.getClassLoader());
        parcel.recycle();
        ActivityController<? extends Activity> c = Robolectric.buildActivity(old.get().getClass(), old.get().getIntent());
        stack.push(c.setup(state));
        created.add(c.get());
        idle();
        return c.get();
    }

    /** The intent the app last asked to start and nobody followed yet, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Goes where the app went: opens the next started activity, or, if none was started and the top one
     * finished, returns to the one below. Returns the new top activity (null if none).
     */
    public static Activity follow() {
        Intent next = nextStarted();
        if (next != null) {
            if (next.getComponent() == null) {
                throw new AssertionError("no activity of the app: " + next);
            }
            try {
                return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
        if (!stack.isEmpty() && top().isFinishing()) {
            stack.pop().pause().stop().destroy();
            dropFinished();
            if (!stack.isEmpty()) {
                stack.peek().restart().resume();
            }
            idle();
        }
        return stack.isEmpty() ? null : top();
    }

    private static void pauseTop() {
        if (!stack.isEmpty()) {
            ActivityController<? extends Activity> c = stack.peek();
            if (c.get().isFinishing()) {
                stack.pop().pause().stop().destroy();
            } else {
                c.pause().stop();
            }
        }
        dropFinished();
    }

    /** Destroys the stopped screens that the app finished (e.g. through AppManager), as Android does. */
    private static void dropFinished() {
        for (Iterator<ActivityController<? extends Activity>> it = stack.iterator(); it.hasNext(); ) {
            ActivityController<? extends Activity> c = it.next();
            if (c.get().isFinishing()) {
                it.remove();
                c.destroy();
            }
        }
    }

    /** The activity on top (for a TabActivity, the tab host: its current tab's views are inside it). */
    public static Activity top() {
        return stack.peek().get();
    }

    /** The top activity, or for a TabActivity its current tab's activity. */
    public static Activity current() {
        Activity a = top();
        return a instanceof ActivityGroup ? ((ActivityGroup) a).getLocalActivityManager().getCurrentActivity() : a;
    }

    /** The app's SharedPreferences file of this name. */
    public static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    /** Runs what is due on the main thread, letting 20 ms pass. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Waits (idling the main thread) until the condition holds, e.g. a server reply has been shown. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + DEADLINE_MS;
        idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + "; screen: " + screen()
                        + "; toast: " + toast());
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }

    /** Waits until the screen or the latest toast shows the text. */
    public static void waitText(String text) {
        waitFor("\"" + text + "\"", () -> screen().contains(text) || String.valueOf(toast()).contains(text));
    }

    /** Waits until the stand-in has answered this path and no progress dialog shows any more. */
    public static void waitServed(String path) {
        boolean[] asked = {false};
        waitFor(path, () -> {
            boolean done = asked[0] && !busy();
            // read before the next idle delivers the reply
            asked[0] = Backend.served.contains(path) && !Backend.pending.contains(path);
            return done;
        });
    }

    /** Whether a progress dialog is showing. */
    public static boolean busy() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ProgressDialog && d.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** Whether a view with this id is shown (in a showing dialog or on the top activity). */
    public static boolean shows(int id) {
        return views().stream().anyMatch(v -> v.getId() == id);
    }

    /** Clicks the view with this id: in a showing dialog first, else on the top activity. */
    public static void click(int id) {
        find(id).performClick();
        idle();
    }

    /** Clicks the shown view whose text is this (a dialog's button, a label ...). */
    public static void click(String text) {
        views().stream().filter(v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()))
                .findFirst().orElseThrow(() -> new AssertionError("no \"" + text + "\" on screen: " + screen()))
                .performClick();
        idle();
    }

    /** Taps the row at this position of the list (AdapterView) with this id. */
    public static void clickItem(int listId, int position) {
        AdapterView<?> list = (AdapterView<?>) find(listId);
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        idle();
    }

    /** Swipes the view with this id from right to left (a pager to its next page) and lets the frames run. */
    public static void swipeLeft(int id) {
        View v = find(id);
        long t = SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f;
        float x = v.getWidth() * 0.9f;
        float step = v.getWidth() * 0.08f;
        touch(v, t, t, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 10; i++) {
            touch(v, t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * step, y);
        }
        touch(v, t, t + 110, MotionEvent.ACTION_UP, x - 10 * step, y);
        frames();
    }

    private static void touch(View v, long down, long at, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(down, at, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Lets 1 s pass frame by frame, drawing the top screen as the display would (animated scrolls run). */
    public static void frames() {
        View root = top().getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(canvas);
        }
    }

    /** Presses the Back key on the top activity. */
    public static void back() {
        top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    /** The shown view with this id (a showing dialog's first), else any view with this id on screen. */
    @SuppressWarnings("unchecked")
    public static <V extends View> V find(int id) {
        for (View v : views()) {
            if (v.getId() == id) {
                return (V) v;
            }
        }
        for (View root : roots()) {
            if (root.findViewById(id) != null) {
                return (V) root.findViewById(id);
            }
        }
        throw new AssertionError("no view " + RuntimeEnvironment.getApplication().getResources()
                .getResourceEntryName(id) + " on screen: " + screen());
    }

    /** The texts of the shown views: dialogs that are showing (latest first), then the top activity. */
    public static String screen() {
        StringBuilder sb = new StringBuilder();
        for (View v : views()) {
            CharSequence t = v instanceof TextView ? ((TextView) v).getText() : null;
            if (t != null && t.length() > 0) {
                sb.append(sb.length() == 0 ? "" : " | ").append(t);
            }
        }
        return sb.toString();
    }

    /** The dialog shown last, if it is still showing, else null. */
    public static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** The text of the latest toast, or null. */
    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static List<View> roots() {
        List<View> roots = new ArrayList<>();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                roots.add(shown.get(i).getWindow().getDecorView());
            }
        }
        if (!stack.isEmpty()) {
            roots.add(top().getWindow().getDecorView());
        }
        return roots;
    }

    private static List<View> views() {
        List<View> views = new ArrayList<>();
        for (View root : roots()) {
            collect(root, views);
        }
        return views;
    }

    private static void collect(View v, List<View> into) {
        if (!v.isShown()) {
            return;
        }
        into.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), into);
            }
        }
    }
}
