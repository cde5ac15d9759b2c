/*
 * Exposes a Bluetooth printer SDK to React Native as the module Lanlavo. JavaScript calls init,
 * then search, then connect with a device address, then sendImg with an image file path. One-time
 * results settle the passed promises. Phone Bluetooth status changes, found devices, discovery
 * timeouts and device status changes all arrive as "lanlavoPrint" events whose map carries a code
 * key. The status events registered in init are posted to the main thread through handler before
 * they are emitted.
 */
package com.valvaza.zuowen.lanlavo;

import android.bluetooth.BluetoothDevice;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.Gson;
import com.lanlavo.sdk.btclient.callback.OnBtDeviceListener;
import com.lanlavo.sdk.btclient.callback.OnBtStatusChangeListener;
import com.lanlavo.sdk.btclient.model.LanlavoDevice;
import com.lanlavo.sdk.client.LanlavoApi;

import java.util.List;

public class LanlavoModule extends ReactContextBaseJavaModule {
    private static String TAG = "bishenpaperang";
    private final int SUCCESS = 200;
    private final int ERROR = 0;
    /**
     * Bound to the main looper; init posts its status events through it so they are emitted on the
     * main thread.
     */
    private Handler handler;
    /**
     * Kept so sendEvent can reach the JavaScript event emitter.
     */
    private ReactApplicationContext context;


    public LanlavoModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.handler = new Handler(Looper.getMainLooper());
        this.context = reactContext;
    }

    @Override
    public String getName() {
        return "Lanlavo";
    }

    /**
     * The promise reflects only the result of initBT. The status listener registered here keeps
     * emitting each later change as a "lanlavoPrint" event with the status as a code string.
     */
    @ReactMethod
    protected void init(final Promise promise) {
        Log.i(TAG, "init lanlavo");
        boolean btInit = LanlavoApi.initBT(context);
        LanlavoApi.setOnBTStatusChanged(new OnBtStatusChangeListener() {
            @Override
            public void onMobileBtStatusChanged(final int status, String msg) {
                Log.i(TAG, "init msg:" + msg);
                // status is final so the Runnable can capture it; the event goes out once the main
                // looper runs the Runnable.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.e(TAG, "Bluetooth status changed: " + status);
                        WritableMap map = Arguments.createMap();
                        map.putString("code", String.valueOf(status));
                        sendEvent("lanlavoPrint", map);
                    }
                });
            }
        });
        if (btInit) {
            promise.resolve("success");
        } else {
            promise.reject("fail");
        }
    }

    @ReactMethod
    protected void search(final Promise promise) {
        Log.i(TAG, "search lanlavo");
        LanlavoApi.setAutoConnect(true);
        // Results come back only as "lanlavoPrint" events. Found devices arrive with code
        // "device", and code "timeout" is sent when the 30 000 ms discovery window ends.
        LanlavoApi.searchBT(new OnBtDeviceListener() {
            @Override
            public void onBtFound(List<LanlavoDevice> deviceList) {
                Log.i(TAG, deviceList.toString());
                WritableMap map = Arguments.createMap();
                map.putString("code","device");
                // Gson turns the whole device list into one JSON string, which the JavaScript side
                // must parse.
                map.putString("deviceList",new Gson().toJson(deviceList));
                sendEvent("lanlavoPrint", map);
            }

            @Override
            public void onDiscoveryTimeout() {
                Log.i(TAG, "Discovery timeout");
                WritableMap map = Arguments.createMap();
                map.putString("code","timeout");
                sendEvent("lanlavoPrint", map);
            }
        }, 30 * 1000);
    }

    /**
     * Both success and failure resolve the promise with a text message, so the caller must read
     * the string to tell them apart. Only the 10 000 ms timeout rejects.
     */
    @ReactMethod
    protected void connect(String address,final Promise promise) {
        Log.i(TAG, address);
        LanlavoApi.connBT(address, 10 * 1000L, new OnBtDeviceListener() {
            @Override
            public void onBtConnSuccess(BluetoothDevice bluetoothDevice, int status) {
                Log.e(TAG, "Connect success，" + bluetoothDevice.getAddress() + "，code = " + status);
                promise.resolve("Connect success，" + bluetoothDevice.getAddress() + "，code = " + status);
            }

            @Override
            public void onBtConnFailed(int errorCode, String msg) {
                Log.e(TAG, "Connect failed\ncode = " + errorCode + ", msg = " + msg);
                promise.resolve("Connect failed\ncode = " + errorCode + ", msg = " + msg);
            }

            @Override
            public void onBtConnTimeout() {
                Log.e(TAG, "Discovery timeout");
                promise.reject("Discovery timeout");
            }
        });
    }


    @ReactMethod
    protected void sendImg(String file,final Promise promise) {
        Log.e(TAG, "********* print image ********");
        Log.e(TAG, file);
        // The file is decoded with default options, so the bitmap keeps the image's full pixel
        // size.
        Bitmap bitmap = BitmapFactory.decodeFile(file);
        // The promise settles on the first callback to arrive: "1" when sending finishes, "2" when
        // printing finishes, or a rejection with the code. Device status changes also send a
        // "lanlavoPrint" event.
        LanlavoApi.sendImgToBT(getCurrentActivity(), bitmap, new OnBtDeviceListener() {
            @Override
            public void onBtDataSendFinish() {
                Log.e(TAG, "Bluetooth data sent finished!");
                promise.resolve("1");
            }

            @Override
            public void onBtDataSendFailed(int errorCode, String msg) {
                Log.e(TAG, "Bluetooth data sent failed\n" + errorCode + ": " + msg);
                // The numeric error code, turned into a string, becomes the rejection text.
                promise.reject(errorCode+"");
            }

            @Override
            public void onBtPrintFinish() {
                Log.e(TAG, "Bluetooth data print finished!");
                promise.resolve("2");
            }

            @Override
            public void onDevStatusChanged(int status) {
                Log.e(TAG, "Bluetooth data sent failed: " + status);
                WritableMap map = Arguments.createMap();
                map.putString("code", String.valueOf(status));
                sendEvent("lanlavoPrint", map);
                // A device status change during the request both emits an event and fails the
                // request, with the status number as the rejection text.
                promise.reject(status+"");
            }
        });
    }

    /**
     * Registers a status listener that does nothing on each change; the method settles no promise.
     */
    @ReactMethod
    protected void changeDeviceStatus() {
        LanlavoApi.setOnBTStatusChanged(new OnBtStatusChangeListener() {
            @Override
            public void onMobileBtStatusChanged(int status, String msg) {

            }
        });
    }

    /**
     * Emits through RCTDeviceEventEmitter, where JavaScript subscribes by event name. Every event
     * this module sends uses "lanlavoPrint", and the code value tells the kinds apart.
     */
    private void sendEvent(String eventName, WritableMap params) {
        Log.e(TAG, "status changed callback: " + params);
        context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }
}
