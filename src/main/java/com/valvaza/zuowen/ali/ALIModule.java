/*
 * Bridges a feedback SDK to React Native. From JavaScript you can open the feedback screen, set
 * the user's nickname, attach a key/value pair of extra info and ask for the unread feedback
 * count. The count request resolves the given promise with the number from the SDK callback, or
 * rejects it with the error code as a string.
 */
package com.valvaza.zuowen.ali;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import org.json.JSONException;
import org.json.JSONObject;

public class ALIModule extends ReactContextBaseJavaModule {
    /** The latest unread-count request; each callback settles the promise of its own request. */
    static Promise promise;

    public ALIModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void openFeedback(){
        FeedbackAPI.openFeedbackActivity();
    }

    @ReactMethod
    public void setUserNick(String user){
        FeedbackAPI.setUserNick(user);
    }
    @ReactMethod
    public void setExtInfo(String key,String value){
        // Each call sends a fresh object that holds this one pair; if put throws, the empty object
        // is still sent.
        JSONObject object = new JSONObject();
        try {
            object.put(key,value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        FeedbackAPI.setAppExtInfo(object);
    }
    @ReactMethod
    public void getFeedbackUnreadCount(Promise promise){
        ALIModule.promise = promise;
        FeedbackAPI.getFeedbackUnreadCount(new IUnreadCountCallback() {
            @Override
            public void onSuccess(int count) {
                promise.resolve(count);
            }
            @Override
            public void onError(int code, String message) {
                promise.reject(String.valueOf(code),message);
            }
        });
    }

    @Override
    public String getName() {
        // JavaScript reaches this module as NativeModules.ALI.
        return "ALI";
    }
}
