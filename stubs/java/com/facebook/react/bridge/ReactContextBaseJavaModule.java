// Stand-in for React Native's bridge (the host program): only what this project calls.
package com.facebook.react.bridge;

import android.app.Activity;

public abstract class ReactContextBaseJavaModule implements NativeModule {

    private final ReactApplicationContext reactContext;

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        this.reactContext = reactContext;
    }

    /** The activity that JS runs in, if any. */
    protected final Activity getCurrentActivity() {
        return reactContext.getCurrentActivity();
    }
}
