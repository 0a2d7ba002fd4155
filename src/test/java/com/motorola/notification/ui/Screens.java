package com.motorola.notification.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import roboguice.util.SafeAsyncTask;

/**
 * Runs the app's screens as Android would under Robolectric: starts each activity the top one
 * starts, closes finished ones and hands their result back, and waits for background tasks.
 */
public final class Screens {
    static {
        // A spinner tells its listener of a new selection once, after layout, as on a device.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    final List<Integer> requestCodes = new ArrayList<>();
    Activity last;
    int toasts;

    public Activity start(Intent intent) throws Exception {
        launch(intent, -1);
        settle();
        return top();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /**
     * A tap ("sign_in") or typed text ("email=me@example.com") on the view of that id name. Threads
     * the tap itself starts (e.g. the table clearing of a sign-in) end before the next screen runs.
     */
    public void step(String step) throws Exception {
        if (step.startsWith("tab=")) {
            tab(Integer.parseInt(step.substring(4)));
            settle();
            return;
        }
        int eq = step.indexOf('=');
        View v = view(eq < 0 ? step : step.substring(0, eq));
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        if (eq < 0) {
            v.performClick();
        } else {
            ((TextView) v).setText(step.substring(eq + 1));
        }
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread)) {
                thread.join(10000);
            }
        }
        settle();
    }

    public View view(String idName) {
        Activity a = top();
        int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
        View v = id == 0 ? null : root().findViewById(id);
        if (v == null) {
            v = root().findViewById(a.getResources().getIdentifier(idName, "id", "android"));
        }
        if (v == null && a instanceof ActivityGroup && ((ActivityGroup) a).getLocalActivityManager().getCurrentActivity() != null) {
            // An embedded activity's window is a separate id space inside the group's window.
            v = ((ActivityGroup) a).getLocalActivityManager().getCurrentActivity().findViewById(id);
        }
        if (v == null) {
            throw new IllegalArgumentException("no view " + idName + " on " + a.getClass().getSimpleName());
        }
        return v;
    }

    /** The window on top: a showing dialog, else the top activity. */
    public View root() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    /** Texts shown on the top window and new toasts, one a line. */
    public String texts() {
        StringBuilder b = new StringBuilder();
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            b.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        if (top() != null) {
            texts(root(), b);
        }
        return b.toString();
    }

    void texts(View v, StringBuilder b) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String name = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) + ": " : "";
            CharSequence shown = t.getTransformationMethod() == null ? t.getText() : t.getTransformationMethod().getTransformation(t.getText(), t);
            CharSequence text = shown.length() > 0 || t.getHint() == null ? shown : "(" + t.getHint() + ")";
            if (name.length() > 0 || text.length() > 0) {
                b.append(name).append(text).append('\n');
            }
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            texts(((ViewGroup) v).getChildAt(i), b);
        }
    }

    /** Writes target/screens/&lt;activity&gt;.png of the top window (needs native graphics). */
    public File screenshot() throws Exception {
        View v = root();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + top().getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Runs main-thread and background work until all is quiet, following the started activities. */
    public void settle() throws Exception {
        long end = System.currentTimeMillis() + 30000;
        for (int quiet = 0; quiet < 3; Thread.sleep(30)) {
            if (System.currentTimeMillis() > end) {
                throw new IllegalStateException("still busy on " + top());
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            IntentForResult next = shadowOf(last).getNextStartedActivityForResult();
            boolean moved = next != null;
            if (moved) {
                if (!stack.isEmpty() && !top().isFinishing()) {
                    stack.get(stack.size() - 1).pause().stop();
                }
                launch(next.intent, next.requestCode);
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().isFinishing()) {
                    close(i);
                    moved = true;
                }
            }
            quiet = moved || busy(Pool.pool()) || busy(AsyncTask.THREAD_POOL_EXECUTOR) ? 0 : quiet + 1;
        }
    }

    void launch(Intent intent, int requestCode) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        for (int i = stack.size() - 1; (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && i >= 0; i--) {
            if (stack.get(i).get().getClass() == type) {
                while (stack.size() > i) {
                    stack.get(stack.size() - 1).get().finish();
                    close(stack.size() - 1);
                }
            }
        }
        stack.add(Robolectric.buildActivity(type, intent).setup());
        last = top();
        requestCodes.add(requestCode);
        if (top() instanceof TabActivity) {
            tab(((TabActivity) top()).getTabHost().getCurrentTab());
        }
    }

    /**
     * Shows tab i of the tab screen on top (or under the tab on top). Robolectric's tab host starts
     * no tab content, so this starts the tab's activity with the tab screen as its parent, as the
     * framework's LocalActivityManager does, and puts it on top; the tab shown before is closed.
     */
    public Activity tab(int i) throws Exception {
        if (!(top() instanceof TabActivity)) {
            requestCodes.remove(stack.size() - 1);
            stack.remove(stack.size() - 1).pause().stop().destroy();
        }
        TabActivity tabs = (TabActivity) top();
        tabs.getTabHost().setCurrentTab(i);
        Intent content = shadowOf(shadowOf(tabs.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
        ActivityController<? extends Activity> child = Robolectric.buildActivity(
                Class.forName(content.getComponent().getClassName()).asSubclass(Activity.class), content);
        shadowOf(child.get()).setParent(tabs);
        stack.add(child.setup());
        last = child.get();
        requestCodes.add(-1);
        shadowOf(tabs).setCurrentActivity(child.get());
        return child.get();
    }

    void close(int i) {
        ActivityController<? extends Activity> controller = stack.remove(i);
        Activity closed = (i == stack.size() ? controller.pause().stop() : controller).destroy().get();
        int requestCode = requestCodes.remove(i);
        if (i > 0 && i == stack.size()) {
            Activity below = top();
            if (requestCode >= 0 && !below.isFinishing()) {
                shadowOf(below).receiveResult(closed.getIntent(), shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
            }
            if (!below.isFinishing()) {
                stack.get(i - 1).restart().start().resume();
            }
        }
    }

    static boolean busy(Executor executor) {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) executor;
        return pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
    }

    /** Reaches the executor that RoboGuice's tasks run on. */
    static final class Pool extends SafeAsyncTask<Object> {
        static Executor pool() {
            return DEFAULT_EXECUTOR;
        }

        public Object call() {
            return null;
        }
    }
}
