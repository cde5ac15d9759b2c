/*
 * Checks what happens when the licence server refuses activation: the SDK reports failure to its
 * listener, stays inactive, and the Lanlavo module's init then rejects with "fail". LicenceServer
 * answers every request with 403 on a free loopback port, and the "lanlavo.server" property points
 * the SDK at it for this test only.
 */
package com.valvaza.zuowen.lanlavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.lanlavo.licence.LicenceServer;
import com.lanlavo.sdk.btclient.callback.OnInitStatusListener;
import com.lanlavo.sdk.client.ClientCore;
import com.lanlavo.sdk.client.LanlavoApi;
import com.sun.net.httpserver.HttpServer;
import com.valvaza.zuowen.ZuowenPackageTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LanlavoActivationTest {

    @Test
    public void refusedKeyLeavesSdkInactiveAndModuleInitFails() throws Exception {
        HttpServer server = LicenceServer.start();
        System.setProperty("lanlavo.server", "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort());
        try {
            // A blocking queue hands the listener's result to the test thread. poll waits at most
            // 10 seconds and returns null if the listener never fires, which fails the assertion.
            final BlockingQueue<Boolean> result = new LinkedBlockingQueue<Boolean>();
            LanlavoApi.init(RuntimeEnvironment.getApplication(), "app-key", new OnInitStatusListener() {
                @Override
                public void onInitStatus(boolean activated) {
                    result.add(activated);
                }
            });
            assertEquals(Boolean.FALSE, result.poll(10, TimeUnit.SECONDS));
            assertFalse(ClientCore.isActivated());

            LanlavoModule lanlavo = (LanlavoModule) ZuowenPackageTest.createModules().get(1);
            ZuowenPackageTest.RecordingPromise promise = new ZuowenPackageTest.RecordingPromise();
            lanlavo.init(promise);
            assertEquals(Arrays.asList("reject fail"), promise.settled);
        } finally {
            System.clearProperty("lanlavo.server");
            server.stop(0);
        }
    }
}
