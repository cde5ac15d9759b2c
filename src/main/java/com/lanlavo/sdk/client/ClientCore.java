package com.lanlavo.sdk.client;

import android.content.Context;

import com.lanlavo.sdk.btclient.callback.OnInitStatusListener;
import com.lanlavo.sdk.util.SdkLog;
import com.lanlavo.sdk.util.SdkUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SDK activation: the licence server, whose URL is the system property "lanlavo.server", must
 * accept the app key before the guarded LanlavoApi calls work.
 */
public class ClientCore {

    private static Context context;
    private static String appKey;
    /**
     * Volatile because the activation thread writes it and isActivated reads it from any thread.
     */
    private static volatile boolean activated;

    /**
     * Keeps the application context and the key, then asks the licence server off the main
     * thread. The listener hears the result, also when the server is unset or unreachable.
     */
    public static void init(Context app, String key, final OnInitStatusListener listener) {
        // Keeps the application context so that a static field never holds the caller's Activity.
        context = app.getApplicationContext();
        appKey = key;
        new Thread(new Runnable() {
            @Override
            public void run() {
                activated = requestActivation();
                SdkLog.log("activation " + (activated ? "accepted" : "refused"));
                if (listener != null) {
                    listener.onInitStatus(activated);
                }
            }
        }).start();
    }

    private static boolean requestActivation() {
        String server = System.getProperty("lanlavo.server");
        // With no server set, activation is refused and the listener still hears false.
        if (server == null) {
            return false;
        }
        try {
            // createNonce must run before getSign, which hashes the latest nonce; the other order
            // would sign an earlier nonce.
            String nonce = SdkUtil.createNonce();
            // String.valueOf turns a null key into the text "null" instead of failing in encode.
            byte[] body = ("appKey=" + URLEncoder.encode(String.valueOf(appKey), "UTF-8")
                    + "&nonce=" + nonce + "&sign=" + getSign()).getBytes(StandardCharsets.UTF_8);
            HttpURLConnection connection = (HttpURLConnection) new URL(server + "/activate").openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            // Only HTTP 200 counts as accepted; any other code refuses, even another 2xx.
            boolean accepted = connection.getResponseCode() == HttpURLConnection.HTTP_OK;
            connection.disconnect();
            return accepted;
        } catch (IOException e) {
            SdkLog.log("licence server unreachable: " + e.getMessage());
            return false;
        }
    }

    public static boolean isActivated() {
        return activated;
    }

    public static String getAppKey() {
        return appKey;
    }

    /**
     * SHA-256 of the app key followed by the latest nonce, in hex.
     */
    public static String getSign() {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest((appKey + SdkUtil.getNonce()).getBytes(StandardCharsets.UTF_8));
            // %064x keeps the leading zero nibbles, so the hex is always 64 characters.
            return String.format("%064x", new BigInteger(1, hash));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
