// Stand-in for the hosted feedback service's SDK: only what this project calls. No service runs
// here, so the page it opens is logged, and no reply ever arrives to be unread.
package com.alibaba.sdk.android.feedback.impl;

import android.util.Log;

import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;

import org.json.JSONObject;

public class FeedbackAPI {

    private static final String TAG = "FeedbackAPI";
    private static String userNick;
    private static JSONObject appExtInfo;
    private static int unreadReplies;

    public static void setUserNick(String nick) {
        userNick = nick;
    }

    public static void setAppExtInfo(JSONObject info) {
        appExtInfo = info;
    }

    /** Logs the feedback page it opens, with the nick and the extra info sent along. */
    public static void openFeedbackActivity() {
        Log.i(TAG, "open feedback page, nick=" + userNick + ", extInfo=" + appExtInfo);
    }

    public static void getFeedbackUnreadCount(IUnreadCountCallback callback) {
        callback.onSuccess(unreadReplies);
    }
}
