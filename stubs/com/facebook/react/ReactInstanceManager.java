// Stand-in for React Native's ReactInstanceManager (no JavaScript engine): holds the packages' native modules and follows the host activity.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReactInstanceManager {
    private final ReactApplicationContext reactContext;
    private final Map<String, NativeModule> nativeModules = new HashMap<>();
    private LifecycleState lifecycleState = LifecycleState.BEFORE_CREATE;

    ReactInstanceManager(Application application, List<ReactPackage> packages) {
        reactContext = new ReactApplicationContext(application);
        for (ReactPackage reactPackage : packages) {
            for (NativeModule module : reactPackage.createNativeModules(reactContext)) {
                nativeModules.put(module.getName(), module);
            }
        }
    }

    /**
     * The module JavaScript reaches under this name, or null.
     */
    public NativeModule getNativeModule(String name) {
        return nativeModules.get(name);
    }

    /**
     * With no JavaScript to handle back, the handler is not kept.
     */
    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler defaultBackButtonImpl) {
        reactContext.onHostResume(activity);
        lifecycleState = LifecycleState.RESUMED;
    }

    /**
     * A paused activity stays the current one until it is destroyed.
     */
    public void onHostPause(Activity activity) {
        // The activity is not checked here; React Native's asserts that it is the current one
        // before pausing.
        lifecycleState = LifecycleState.BEFORE_RESUME;
    }

    public void onHostDestroy(Activity activity) {
        if (activity == reactContext.getCurrentActivity()) {
            reactContext.onHostDestroy();
            lifecycleState = LifecycleState.BEFORE_CREATE;
        }
    }

    /**
     * Ends this instance: its context lets the activity go and its native modules are dropped.
     */
    public void destroy() {
        reactContext.onHostDestroy();
        nativeModules.clear();
        lifecycleState = LifecycleState.BEFORE_CREATE;
    }

    public LifecycleState getLifecycleState() {
        return lifecycleState;
    }
}
