/*
 * Drives BtManager through broadcasts, the main looper and a shadowed printer socket, recording
 * each listener callback as a string in a queue that tests read in order. Status bytes are fed
 * into the socket's input before connect, and written bytes are read back from its output sink and
 * inflated. Main-looper work such as search and connect timeouts runs only when a test idles the
 * looper; worker-thread callbacks arrive on their own.
 */
package com.lanlavo.sdk.core.bluetooth;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.gson.Gson;
import com.lanlavo.sdk.btclient.callback.OnBtDeviceListener;
import com.lanlavo.sdk.btclient.callback.OnBtStatusChangeListener;
import com.lanlavo.sdk.btclient.model.LanlavoDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.Inflater;

/**
 * The test plays the printer: it feeds the status bytes and reads what was written.
 */
@RunWith(RobolectricTestRunner.class)
public class BtManagerTest {

    private static final String PRINTER = "00:11:22:33:44:55";

    /**
     * A blocking, thread-safe queue, since callbacks come from the main looper and from
     * BtManager's worker threads.
     */
    private final BlockingQueue<String> events = new LinkedBlockingQueue<String>();
    private final OnBtDeviceListener listener = new OnBtDeviceListener() {
        @Override
        public void onBtFound(List<LanlavoDevice> deviceList) {
            // Serialised at once, so the string keeps the list as it was at this callback even
            // though BtManager passes its live list.
            events.add("found " + new Gson().toJson(deviceList));
        }

        @Override
        public void onDiscoveryTimeout() {
            events.add("search timeout");
        }

        @Override
        public void onBtConnSuccess(BluetoothDevice device, int status) {
            events.add("connected " + device.getAddress() + " " + status);
        }

        @Override
        public void onBtConnFailed(int errorCode, String msg) {
            events.add("connect failed " + errorCode);
        }

        @Override
        public void onBtConnTimeout() {
            events.add("connect timeout");
        }

        @Override
        public void onBtDataSendFinish() {
            events.add("sent");
        }

        @Override
        public void onBtDataSendFailed(int errorCode, String msg) {
            events.add("send failed " + errorCode);
        }

        @Override
        public void onBtPrintFinish() {
            events.add("printed");
        }

        @Override
        public void onDevStatusChanged(int status) {
            events.add("status " + status);
        }
    };

    private Application app;
    private BtManager manager;
    private BluetoothDevice printer;
    private BluetoothSocket socket;
    private ShadowBluetoothSocket printerSide;

    @Before
    public void setUp() throws Exception {
        // Clears the singleton so every test starts with a fresh manager, default delays and no
        // stored socket or address.
        Field instance = BtManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        manager = BtManager.getInstance();
        manager.init(app);
        manager.setOnBtDeviceListener(listener);
        printer = manager.getBluetoothAdapter().getRemoteDevice(PRINTER);
        shadowOf(printer).setName("P1");
        // The tests feed and read this socket's shadow as the printer end of the manager's
        // connection.
        socket = printer.createRfcommSocketToServiceRecord(UUID.randomUUID());
        printerSide = shadowOf(socket);
    }

    private String next() throws InterruptedException {
        // Returns null after 5 s, so a missing event fails the following assertEquals.
        return events.poll(5, TimeUnit.SECONDS);
    }

    private void find(BluetoothDevice device) {
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra(BluetoothDevice.EXTRA_RSSI, (short) -60));
        // Runs the receiver now, before the test polls.
        shadowOf(getMainLooper()).idle();
    }

    /**
     * The printer's later status bytes are fed now: a pipe refuses bytes once its last reader
     * thread has ended.
     */
    private void connectPrinter(int... laterStatus) throws Exception {
        // The first byte is the status that connect reads; later bytes answer later status reads
        // in order.
        printerSide.getInputStreamFeeder().write(0);
        for (int status : laterStatus) {
            printerSide.getInputStreamFeeder().write(status);
        }
        manager.connect(printer);
        assertEquals("connected " + PRINTER + " 0", next());
    }

    @Test
    public void searchReportsEachDeviceOnceThenTimesOut() throws Exception {
        manager.setSearchTimeout(30000);
        manager.search();
        assertTrue(manager.getBluetoothAdapter().isDiscovering());
        find(printer);
        find(manager.getBluetoothAdapter().getRemoteDevice("66:77:88:99:AA:BB"));
        find(printer);
        // The first find lists one device with its name, its address and the broadcast's RSSI of
        // -60.
        assertEquals("found [{\"name\":\"P1\",\"address\":\"" + PRINTER + "\",\"rssi\":-60}]", next());
        String both = next();
        assertTrue(both, both.contains(PRINTER) && both.contains("66:77:88:99:AA:BB"));
        // The third find repeats the printer, so no event follows.
        assertNull(events.poll());

        // Advancing the looper 30 s runs searchEnd, which cancels discovery.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("search timeout", next());
        assertFalse(manager.getBluetoothAdapter().isDiscovering());
    }

    @Test
    public void connectGivesPrinterStatus() throws Exception {
        // Whatever byte the printer sends first is reported as the connect status.
        printerSide.getInputStreamFeeder().write(5);
        manager.connect(printer);
        assertEquals("connected " + PRINTER + " 5", next());
    }

    @Test
    public void connectErrorGivesFailure() throws Exception {
        // A closed socket makes connect throw, which gives the failure path.
        socket.close();
        manager.connect(printer);
        assertEquals("connect failed " + BtManager.ERROR_CONNECT, next());
    }

    @Test
    public void heldConnectGivesTimeoutOnly() throws Exception {
        printerSide.blockConnect();
        manager.setConnDelay(1000);
        manager.connect(printer);
        // Idling 1 s fires the timeout runnable; the later 500 ms poll shows the blocked worker
        // never reports.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("connect timeout", next());
        assertNull(events.poll(500, TimeUnit.MILLISECONDS));
    }

    @Test
    public void printWritesEachCopyThenReadsPrinterStatus() throws Exception {
        // Statuses: 0 for this connect, 0 after the first print, 3 after the second.
        connectPrinter(0, 3);
        // A 192x10 image with its left half black scales to 384x20: 48 bytes a row and 960 in all,
        // with each row starting 0xFF and ending 0.
        Bitmap image = Bitmap.createBitmap(192, 10, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.WHITE);
        for (int x = 0; x < 96; x++) {
            for (int y = 0; y < 10; y++) {
                image.setPixel(x, y, Color.BLACK);
            }
        }
        manager.sendImage(app, image, null, listener, 2);
        assertEquals("sent", next());
        InputStream sink = printerSide.getOutputStreamSink();
        byte[] written = new byte[sink.available()];
        assertEquals(written.length, sink.read(written));
        Inflater inflater = new Inflater();
        inflater.setInput(written);
        // Two copies arrive as two zlib streams back to back; getRemaining marks where the second
        // begins, and reset lets the inflater start it.
        for (int copy = 0; copy < 2; copy++) {
            // One spare byte checks that each stream holds exactly 960 bytes.
            byte[] dots = new byte[48 * 20 + 1];
            assertEquals(48 * 20, inflater.inflate(dots));
            assertTrue(inflater.finished());
            for (int row = 0; row < 20; row++) {
                assertEquals((byte) 0xFF, dots[row * 48]);
                assertEquals(0, dots[row * 48 + 47]);
            }
            int used = written.length - inflater.getRemaining();
            inflater.reset();
            inflater.setInput(written, used, written.length - used);
        }
        assertEquals("printed", next());

        manager.sendImage(app, image, null, listener, 1);
        assertEquals("sent", next());
        sink.read(new byte[sink.available()]);
        // This read gets the fed 3, which is non-zero, so onDevStatusChanged is heard instead of
        // printed.
        assertEquals("status 3", next());
    }

    @Test
    public void sendFailsWithoutPrinterOrImage() throws Exception {
        // There has been no connect yet, so the socket is null.
        manager.sendImage(app, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), null, listener, 1);
        assertEquals("send failed " + BtManager.ERROR_SEND, next());
        connectPrinter();
        // Connected now, so the null bitmap is what fails.
        manager.sendImage(app, null, null, listener, 1);
        assertEquals("send failed " + BtManager.ERROR_SEND, next());
    }

    @Test
    public void adapterStateChangeReachesStatusListener() throws Exception {
        manager.setOnBtStatusChangeListener(new OnBtStatusChangeListener() {
            @Override
            public void onMobileBtStatusChanged(int status, String msg) {
                events.add("state " + status);
            }
        });
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        // The receiver runs on the main looper, so idling delivers the state.
        shadowOf(getMainLooper()).idle();
        assertEquals("state " + BluetoothAdapter.STATE_OFF, next());
    }

    @Test
    public void autoConnectReconnectsLastPrinterWhenFound() throws Exception {
        // Feeds one more 0 for the status read of the automatic reconnect.
        connectPrinter(0);
        manager.setAutoConnect(true);
        // The stored address survives the search, so finding the printer again reconnects without
        // a connect call.
        manager.search();
        find(printer);
        assertTrue(next().startsWith("found"));
        assertEquals("connected " + PRINTER + " 0", next());
    }
}
