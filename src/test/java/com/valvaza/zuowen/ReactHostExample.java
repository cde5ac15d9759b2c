/*
 * Starts a local licence server, points the lanlavo.server property at it, and waits up to 10 s
 * for activation before building the modules. call then plays the JS bridge: it invokes each
 * module method by name, prints the call and any promise result, and idles the main looper after
 * each so posted work runs before the next call. The ALI calls run before the Lanlavo calls, which
 * go init, search, connect, sendImg, then changeDeviceStatus.
 */
package com.valvaza.zuowen;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.lanlavo.licence.LicenceServer;
import com.lanlavo.sdk.btclient.callback.OnInitStatusListener;
import com.lanlavo.sdk.client.LanlavoApi;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Does React Native's part, on Robolectric as the Android host: starts the app's SDK, takes the
 * modules from ZuowenPackage and calls their methods by name as the JS side does. Inputs are the
 * system properties nick, extKey, extValue, image, printer and appKey.
 */
@RunWith(RobolectricTestRunner.class)
public class ReactHostExample {

    /**
     * Takes the first declared method with this name and the ReactMethod annotation; methods
     * without the annotation are skipped, and no match throws NoSuchMethodException.
     */
    private static void call(NativeModule module, String name, Object... args) throws Exception {
        for (Method method : module.getClass().getDeclaredMethods()) {
            if (method.getName().equals(name) && method.isAnnotationPresent(ReactMethod.class)) {
                final String label = module.getName() + "." + name;
                Class<?>[] types = method.getParameterTypes();
                // Arguments are cut or padded with nulls to the parameter count. Example: a
                // two-parameter method called with one argument gets that argument and null.
                Object[] values = Arrays.copyOf(args, types.length);
                // A trailing Promise parameter gets a printing promise, replacing whatever was
                // passed in that slot.
                if (types.length > 0 && types[types.length - 1] == Promise.class) {
                    values[types.length - 1] = new Promise() {
                        @Override
                        public void resolve(Object value) {
                            System.out.println(label + " resolved: " + value);
                        }

                        @Override
                        public void reject(String code) {
                            System.out.println(label + " rejected: " + code);
                        }

                        @Override
                        public void reject(String code, String message) {
                            System.out.println(label + " rejected: " + code + " " + message);
                        }
                    };
                }
                System.out.println("JS calls " + label + Arrays.toString(args));
                // Lets the module's non-public methods be invoked too.
                method.setAccessible(true);
                method.invoke(module, values);
                // Runs what the method posted to the main looper before the next call.
                shadowOf(getMainLooper()).idle();
                return;
            }
        }
        throw new NoSuchMethodException(name);
    }

    @Test
    public void run() throws Exception {
        // Sends Android log output, SdkLog's included, to standard out.
        ShadowLog.stream = System.out;
        HttpServer licenceServer = LicenceServer.start();
        // Base URL that ClientCore reads, built from the host and port the server is bound to.
        System.setProperty("lanlavo.server", "http://" + licenceServer.getAddress().getHostString()
                + ":" + licenceServer.getAddress().getPort());
        try {
            final CountDownLatch initDone = new CountDownLatch(1);
            LanlavoApi.init(RuntimeEnvironment.getApplication(), System.getProperty("appKey"), new OnInitStatusListener() {
                @Override
                public void onInitStatus(boolean activated) {
                    System.out.println("SDK activated: " + activated);
                    initDone.countDown();
                }
            });
            // The wait's result is not checked, so a late or absent callback only delays the run
            // by 10 s.
            initDone.await(10, TimeUnit.SECONDS);

            List<NativeModule> modules = new ZuowenPackage().createNativeModules(
                    new ReactApplicationContext(RuntimeEnvironment.getApplication()));
            // The indexes follow ZuowenPackage's order: ALI first, then Lanlavo.
            NativeModule ali = modules.get(0);
            NativeModule lanlavo = modules.get(1);
            System.out.println("native modules: " + ali.getName() + ", " + lanlavo.getName());

            call(ali, "setUserNick", System.getProperty("nick"));
            call(ali, "setExtInfo", System.getProperty("extKey"), System.getProperty("extValue"));
            call(ali, "openFeedback");
            call(ali, "getFeedbackUnreadCount");

            call(lanlavo, "init");
            call(lanlavo, "search");
            call(lanlavo, "connect", System.getProperty("printer"));
            call(lanlavo, "sendImg", System.getProperty("image"));
            call(lanlavo, "changeDeviceStatus");
        } finally {
            // Stops the server at once, even if a call throws.
            licenceServer.stop(0);
        }
    }
}
