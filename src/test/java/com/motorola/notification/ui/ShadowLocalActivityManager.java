package com.motorola.notification.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the embedded activities of an ActivityGroup as the framework's LocalActivityManager does,
 * which Robolectric's activity thread cannot: one activity per id, the group as its parent, its
 * window handed back for the group to show. Starting an id again replaces its activity.
 */
@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {
    @RealObject
    LocalActivityManager real;

    final Map<String, ActivityController<? extends Activity>> started = new LinkedHashMap<>();
    Activity current;

    @Implementation
    protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
        destroy(started.remove(id));
        ActivityController<? extends Activity> child = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        shadowOf(child.get()).setParent(ReflectionHelpers.<Activity>getField(real, "mParent"));
        started.put(id, child);
        current = child.get();
        // Not made visible: the group adds the window's decor view to its own content.
        child.create().start().postCreate(null).resume().postResume();
        return current.getWindow();
    }

    @Implementation
    protected Activity getActivity(String id) {
        ActivityController<? extends Activity> child = started.get(id);
        return child == null ? null : child.get();
    }

    @Implementation
    protected Activity getCurrentActivity() {
        return current;
    }

    @Implementation
    protected void dispatchDestroy(boolean finishing) {
        for (ActivityController<? extends Activity> child : started.values()) {
            destroy(child);
        }
        started.clear();
    }

    static void destroy(ActivityController<? extends Activity> child) {
        if (child != null) {
            child.pause().stop().destroy();
        }
    }
}
