/*
 * Keeps one shared, lazily created stack of activities: pushActivity adds to it, creating the
 * stack on first use, and finishAndRemove drops an activity from it and then finishes it.
 */
package com.talravia.safety.ui;

import android.app.Activity;

import java.util.Stack;

public class ActivityStack {

	private static Stack<Activity> activityStack;
	private static ActivityStack instance;

	public static ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}

	public void pushActivity(Activity activity) {
		if (activityStack == null) {
			activityStack = new Stack<Activity>();
		}
		activityStack.add(activity);
	}

	public void finishAndRemove(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			activity.finish();
		}
	}

}
