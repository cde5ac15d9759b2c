// Stand-in for React Native's bridge (the host program): only what this project calls.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import com.facebook.react.modules.core.DeviceEventManagerModule;

/**
 * The application as React Native hands it to the modules. Events emitted to JS go to the log
 * under the tag "ReactNativeJS", as "event NAME: DATA".
 */
public class ReactApplicationContext extends ContextWrapper {

    private final DeviceEventManagerModule.RCTDeviceEventEmitter emitter =
            new DeviceEventManagerModule.RCTDeviceEventEmitter() {
                @Override
                public void emit(String eventName, Object data) {
                    Log.i("ReactNativeJS", "event " + eventName + ": " + data);
                }
            };

    public ReactApplicationContext(Context base) {
        super(base);
    }

    /**
     * Other interfaces throw ClassCastException, unlike React Native's proxies.
     */
    public <T> T getJSModule(Class<T> moduleInterface) {
        return moduleInterface.cast(emitter);
    }

    /** No activity runs in this stand-in. */
    public Activity getCurrentActivity() {
        return null;
    }
}
