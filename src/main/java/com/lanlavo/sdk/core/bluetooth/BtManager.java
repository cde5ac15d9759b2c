/*
 * Keeps one shared manager that owns the adapter, the found-device list and the one connected
 * socket. init fetches the default adapter and registers the receiver, and it must run before
 * search, which uses that adapter. search fills foundDevices through ACTION_FOUND broadcasts, and
 * connect stores the socket and address that sendImage and auto-connect later use. connect and
 * sendImage each finish on a worker thread by reading one status byte from the printer, while
 * search timeouts, connect timeouts and dialog dismissal are posted to the main-looper handler.
 */
package com.lanlavo.sdk.core.bluetooth;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.lanlavo.sdk.btclient.callback.OnBtDeviceListener;
import com.lanlavo.sdk.btclient.callback.OnBtStatusChangeListener;
import com.lanlavo.sdk.btclient.model.LanlavoDevice;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import NorneZo.utils.HprtUtil;
import NorneZo.utils.PrintUtil;

/**
 * Searches, connects and prints over Bluetooth. Listener callbacks come from the main looper or
 * from the worker threads of connect and sendImage.
 */
public class BtManager {

    /**
     * Error codes passed to onBtConnFailed and onBtDataSendFailed respectively.
     */
    public static final int ERROR_CONNECT = 1;
    public static final int ERROR_SEND = 2;

    /**
     * Service UUID used to open the RFCOMM socket in connect.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /** Dots in one printer line. */
    private static final int PRINT_WIDTH = 384;

    /**
     * Lazily created by getInstance under its class lock.
     */
    private static BtManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Devices seen in the current search, one entry per address; cleared by search and handed to
     * listeners as this same live list.
     */
    private final List<LanlavoDevice> foundDevices = new ArrayList<LanlavoDevice>();
    private BluetoothAdapter adapter;
    /**
     * Socket of the last successful connect; sendImage reads it once into a local, so a later
     * connect does not change a send in progress.
     */
    private volatile BluetoothSocket socket;
    /**
     * Address of the last successful connect, matched against found devices when autoConnect is
     * on; null until a connect succeeds.
     */
    private volatile String lastAddress;
    private boolean autoConnect;
    /**
     * Milliseconds before connect gives onBtConnTimeout; 10 s by default.
     */
    private long connDelay = 10 * 1000L;
    /**
     * Milliseconds a search runs before searchEnd cancels it; 30 s by default.
     */
    private int searchTimeout = 30 * 1000;
    /**
     * Empty listener, so callbacks need no null check before setOnBtDeviceListener is called.
     */
    private OnBtDeviceListener deviceListener = new OnBtDeviceListener() {
    };
    /**
     * Null until set; state broadcasts are dropped while it is null.
     */
    private OnBtStatusChangeListener statusListener;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // register's filter admits only ACTION_FOUND and ACTION_STATE_CHANGED, so the else
            // branch handles state changes.
            if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // A device already listed is skipped, so a device found twice in one search raises
                // onBtFound once.
                for (LanlavoDevice found : foundDevices) {
                    if (found.getAddress().equals(device.getAddress())) {
                        return;
                    }
                }
                // RSSI falls back to Short.MIN_VALUE when the broadcast carries none.
                foundDevices.add(new LanlavoDevice(device, intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE)));
                deviceListener.onBtFound(foundDevices);
                // equals(null) is false, so nothing reconnects before the first successful
                // connect.
                if (autoConnect && device.getAddress().equals(lastAddress)) {
                    connect(device);
                }
            } else if (statusListener != null) {
                // Falls back to BluetoothAdapter.ERROR when the intent carries no state.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                statusListener.onMobileBtStatusChanged(state, "Bluetooth state " + state);
            }
        }
    };

    public static synchronized BtManager getInstance() {
        if (instance == null) {
            instance = new BtManager();
        }
        return instance;
    }

    public void init(Context app) {
        adapter = BluetoothAdapter.getDefaultAdapter();
        register(app);
    }

    public BluetoothAdapter getBluetoothAdapter() {
        return adapter;
    }

    public List<LanlavoDevice> getFoundDevices() {
        return foundDevices;
    }

    public void register(Context context) {
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Registered on the application context, so unregister must go through the application
        // context too.
        context.getApplicationContext().registerReceiver(receiver, filter);
    }

    public void unregister(Context context) {
        context.getApplicationContext().unregisterReceiver(receiver);
    }

    private final Runnable searchEnd = new Runnable() {
        @Override
        public void run() {
            // Runs searchTimeout ms after search unless a newer search removed it first.
            adapter.cancelDiscovery();
            deviceListener.onDiscoveryTimeout();
        }
    };

    /**
     * Starts a new search; it ends with onDiscoveryTimeout after the search timeout.
     */
    public void search() {
        foundDevices.clear();
        // Drops a pending end of an earlier search so it cannot cut this one short.
        handler.removeCallbacks(searchEnd);
        adapter.startDiscovery();
        handler.postDelayed(searchEnd, searchTimeout);
    }

    /**
     * Connects on a worker thread, reads the printer's status byte, and gives exactly one of
     * onBtConnSuccess, onBtConnFailed or, after the conn delay, onBtConnTimeout.
     */
    public void connect(final BluetoothDevice device) {
        if (adapter != null) {
            adapter.cancelDiscovery();
        }
        // Captures the listener now, so a listener swapped during the attempt does not get this
        // attempt's result.
        final OnBtDeviceListener listener = deviceListener;
        final BluetoothSocket s;
        try {
            s = device.createRfcommSocketToServiceRecord(SPP_UUID);
        } catch (IOException e) {
            listener.onBtConnFailed(ERROR_CONNECT, e.getMessage());
            return;
        }
        // Shared by the timer and the worker: whichever sets it first reports, and the other stays
        // silent. Example: with a conn delay of 1000 and a connect that blocks, the timer wins,
        // closes the socket, and only onBtConnTimeout is heard.
        final AtomicBoolean settled = new AtomicBoolean();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (settled.compareAndSet(false, true)) {
                    closeQuietly(s);
                    listener.onBtConnTimeout();
                }
            }
        }, connDelay);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    s.connect();
                    int status = readStatus(s);
                    if (settled.compareAndSet(false, true)) {
                        // Socket and address are kept only on the winning path, so a timed-out
                        // connect never becomes the current socket.
                        socket = s;
                        lastAddress = device.getAddress();
                        listener.onBtConnSuccess(device, status);
                    }
                } catch (IOException e) {
                    if (settled.compareAndSet(false, true)) {
                        closeQuietly(s);
                        listener.onBtConnFailed(ERROR_CONNECT, e.getMessage());
                    }
                }
            }
        }).start();
    }

    /**
     * Scales the bitmap to the printer's width, packs and compresses its dots, and writes them
     * once per copy on a worker thread; then the printer's status byte tells whether it printed.
     */
    public void sendImage(Context context, Bitmap bitmap, final Dialog waitDialog,
                          final OnBtDeviceListener listener, final int copies) {
        final BluetoothSocket s = socket;
        if (s == null || bitmap == null) {
            listener.onBtDataSendFailed(ERROR_SEND, s == null ? "Printer not connected" : "No image");
            return;
        }
        // Keeps the aspect ratio at 384 dots wide, with a height of at least 1. Example: a 192x10
        // bitmap scales to 384x20.
        int height = Math.max(1, Math.round(bitmap.getHeight() * (float) PRINT_WIDTH / bitmap.getWidth()));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, PRINT_WIDTH, height, true);
        // The image is packed and compressed once, and the same bytes are written for each copy.
        final byte[] data = PrintUtil.dataCompress(HprtUtil.createPrintBitmapData(scaled));
        if (waitDialog != null) {
            waitDialog.show();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The inner try/finally dismisses the dialog whether the write succeeds or
                    // throws; the dismiss is posted because this runs on a worker thread.
                    try {
                        OutputStream out = s.getOutputStream();
                        for (int i = 0; i < copies; i++) {
                            out.write(data);
                        }
                        out.flush();
                    } finally {
                        if (waitDialog != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    waitDialog.dismiss();
                                }
                            });
                        }
                    }
                    // Sent before the status read, so it means written, not printed.
                    listener.onBtDataSendFinish();
                    int status = readStatus(s);
                    // Status 0 counts as printed; any other byte goes to onDevStatusChanged.
                    // Example: byte 3 gives onDevStatusChanged(3).
                    if (status == 0) {
                        listener.onBtPrintFinish();
                    } else {
                        listener.onDevStatusChanged(status);
                    }
                } catch (IOException e) {
                    listener.onBtDataSendFailed(ERROR_SEND, e.getMessage());
                }
            }
        }).start();
    }

    private static int readStatus(BluetoothSocket s) throws IOException {
        // Blocks until the printer sends one byte; -1 means end of stream and becomes an
        // IOException, so callers take their failure path.
        int status = s.getInputStream().read();
        if (status < 0) {
            throw new IOException("Printer closed the connection");
        }
        return status;
    }

    /**
     * Close errors are dropped because the caller is already reporting a timeout or a failure.
     */
    private static void closeQuietly(BluetoothSocket s) {
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }

    public void setAutoConnect(boolean autoConnect) {
        this.autoConnect = autoConnect;
    }

    public void setConnDelay(long connDelay) {
        this.connDelay = connDelay;
    }

    public void setSearchTimeout(int searchTimeout) {
        this.searchTimeout = searchTimeout;
    }

    public void setOnBtDeviceListener(OnBtDeviceListener listener) {
        this.deviceListener = listener;
    }

    public void setOnBtStatusChangeListener(OnBtStatusChangeListener listener) {
        this.statusListener = listener;
    }
}
