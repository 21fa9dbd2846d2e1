package com.galletor.inkzone;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Stack of the live activities that registered themselves (push in onCreate, pop in onDestroy).
 * finishAllActivity is used on logout, before the login screen is started.
 */
public class AppActivityManager {

    private final Stack<Activity> activityStack = new Stack<>();

    /**
     * Adds the activity to the top of the stack. Pushing the same instance twice keeps one entry.
     */
    public void pushActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        activityStack.remove(activity);
        activityStack.push(activity);
    }

    /**
     * Removes the activity from the stack without finishing it; unknown activities are ignored.
     */
    public void popActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
        }
    }

    /**
     * Finishes every registered activity that is not already finishing, then empties the stack.
     */
    public void finishAllActivity() {
        // Copied first, because a finishing activity may pop itself while the loop runs.
        List<Activity> activities = new ArrayList<>(activityStack);
        activityStack.clear();
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
