package com.pelralia.hdg.linkhome.app;

import android.app.Activity;
import android.os.Process;

import java.util.Stack;

/**
 * Activity栈管理
 */
public class ActivityStack {
    /**
     * The stack is created on the first getInstance() call, so getActivityStack() returns null
     * before that.
     */
    private static ActivityStack instance;
    private static Stack<Activity> activityStack;

    private ActivityStack() {
    }

    /**
     * Lazy singleton that also creates the shared stack on first use.
     */
    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        return instance;
    }

    public static Stack<Activity> getActivityStack() {
        return activityStack;
    }

    public void push(Activity act) {
        activityStack.add(act);
    }

    /**
     * remove the first activity of the given class from the activity stack
     * and finish it.
     */
    public void finishActivity(Class<?> clazz) {
        for (Activity activity : activityStack) {
            if (activity.getClass().equals(clazz)) {
                removeAndFinish(activity);
                break;
            }
        }
    }

    /**
     * finish the top activity
     */
    public void finishTopActivity() {
        // lastElement() throws NoSuchElementException when the stack is empty.
        removeAndFinish(activityStack.lastElement());
    }

    public void removeAndFinish(Activity act) {
        // An activity that is already finishing stays in the stack until removeActivity drops it.
        if (act != null && activityStack.contains(act) && !act.isFinishing()) {
            activityStack.remove(act);
            act.finish();
        }
    }

    /**
     * finish all activities in the activity stack
     */
    public void finishAllActivities() {
        // A snapshot is iterated because removeAndFinish shrinks the stack. The final clear
        // drops entries that were skipped because they were already finishing.
        Activity[] activities = activityStack.toArray(new Activity[0]);
        for (Activity activity : activities) {
            if (null != activity) {
                removeAndFinish(activity);
            }
        }
        activityStack.clear();
    }

    public void removeActivity(Activity act) {
        if (act != null && activityStack.contains(act)) {
            activityStack.remove(act);
        }
    }

    /**
     * Finishes every tracked activity and then kills the process, so no code after this call runs.
     */
    public void exitApp() {
        if (activityStack != null) {
            synchronized (activityStack) {
                for (Activity activity : activityStack) {
                    activity.finish();
                }
            }
        }
        Process.killProcess(Process.myPid());
        System.exit(0);
    }
}
