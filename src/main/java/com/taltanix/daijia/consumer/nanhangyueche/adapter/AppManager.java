/*
 * Keeps one shared list of open activities in the order they were added, so the last entry is the
 * front one. It can finish either the map screens or every activity at once. The list only changes
 * through addActivity and removeActivity.
 */
package com.taltanix.daijia.consumer.nanhangyueche.adapter;

import android.app.Activity;

import com.taltanix.daijia.consumer.nanhangyueche.view.MapActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开着的 Activity，按创建先后排列
 */
public class AppManager {
    private static final AppManager instance = new AppManager();
    private final List<Activity> activities = new ArrayList<>();

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * The newest activity still open, which is the one in front.
     */
    public Activity currentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public void finishMap() {
        // Loops over a copy, so removeActivity may change the list during the loop without
        // breaking it.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity instanceof MapActivity) {
                activity.finish();
            }
        }
    }

    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
