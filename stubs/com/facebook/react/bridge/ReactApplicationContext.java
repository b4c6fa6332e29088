// Stand-in for React Native's ReactApplicationContext: the application context that knows the current activity.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public class ReactApplicationContext extends ContextWrapper {
    private Activity currentActivity;

    public ReactApplicationContext(Context context) {
        super(context);
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void onHostResume(Activity activity) {
        // No lifecycle listeners are notified here, unlike React Native's.
        currentActivity = activity;
    }

    public void onHostDestroy() {
        currentActivity = null;
    }
}
