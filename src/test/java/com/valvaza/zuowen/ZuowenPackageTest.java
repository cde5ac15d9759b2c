/*
 * Robolectric tests that build the package's native modules on the test application and check what
 * JS would see. One test checks the module names and their order. The other checks the ALI
 * module's feedback calls, reading the opened page back from the log that FeedbackAPI writes under
 * its own tag.
 */
package com.valvaza.zuowen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.valvaza.zuowen.ali.ALIModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZuowenPackageTest {

    /** What a JS caller sees of each promise, in order. */
    public static class RecordingPromise implements Promise {
        /**
         * Each resolve or reject adds one entry, so asserting a one-element list proves the
         * promise settled exactly once.
         */
        public final List<String> settled = new ArrayList<String>();

        @Override
        public void resolve(Object value) {
            settled.add("resolve " + value);
        }

        @Override
        public void reject(String code) {
            settled.add("reject " + code);
        }

        @Override
        public void reject(String code, String message) {
            settled.add("reject " + code + " " + message);
        }
    }

    public static List<NativeModule> createModules() {
        // The Lanlavo test reuses this and takes index 1, so it relies on the order asserted
        // below.
        return new ZuowenPackage().createNativeModules(new ReactApplicationContext(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void packageGivesBothModulesByName() {
        List<NativeModule> modules = createModules();
        assertEquals(2, modules.size());
        assertEquals("ALI", modules.get(0).getName());
        assertEquals("Lanlavo", modules.get(1).getName());
    }

    @Test
    public void feedbackPageCarriesNickAndExtInfoAndUnreadCountResolves() {
        ALIModule ali = (ALIModule) createModules().get(0);
        ali.setUserNick("reader");
        ali.setExtInfo("grade", "5");
        ali.openFeedback();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FeedbackAPI");
        // The last line under the tag is taken, so a page opened earlier in the run is not
        // matched.
        String page = logs.get(logs.size() - 1).msg;
        assertTrue(page, page.contains("nick=reader") && page.contains("{\"grade\":\"5\"}"));

        RecordingPromise promise = new RecordingPromise();
        ali.getFeedbackUnreadCount(promise);
        // FeedbackAPI passes back its unreadReplies field, which nothing here assigns, so the
        // promise resolves once with 0.
        assertEquals(Arrays.asList("resolve 0"), promise.settled);
    }
}
