package com.lanlavo.sdk.btclient.callback;

import android.bluetooth.BluetoothDevice;

import com.lanlavo.sdk.btclient.model.LanlavoDevice;

import java.util.List;

/**
 * Every callback has an empty default, so a subclass overrides only the events it needs. Send
 * finish and print finish are separate events and arrive separately.
 */
public abstract class OnBtDeviceListener implements OnBtListener {

    /**
     * <pre>
     *     Bluetooth disconnected!
     *     </pre>
     */
    public void onBtConnFailed(int errorCode, String msg) {
    }

    /**
     * <pre>
     *     Bluetooth connection is successful!
     * </pre>
     *
     * @param status,   current printer status
     */
    public void onBtConnSuccess(BluetoothDevice device, int status) {
    }

    /**
     * Bluetooth connect timeout!
     */
    public void onBtConnTimeout() {
    }

    /**
     * <pre>
     *     Sending data to printer failed!
     * </pre>
     *
     * @param errorCode · error code
     * @param msg       · short description of error
     */
    public void onBtDataSendFailed(int errorCode, String msg) {
    }

    /**
     * <pre>
     *     Data sending completed.
     *     Notes:
     *     Caution: This status does not imply printing completion, the data is sent out,
     *     printing completion will be received by onBtPrintFinish.
     * </pre>
     */
    public void onBtDataSendFinish() {
    }

    /**
     * <pre>
     *     Search for bluetooth result list from SDK
     * </pre>
     *
     * @param deviceList List of results.
     */
    public void onBtFound(List<LanlavoDevice> deviceList) {
    }

    /**
     * <pre>
     *     Printing complete.
     * </pre>
     */
    public void onBtPrintFinish() {
    }

    /**
     * <pre>
     *     Device status changes.
     * </pre>
     *
     * @param status Device status
     */
    public void onDevStatusChanged(int status) {
    }

    /**
     * <pre>
     *     Bluetooth search Timed out!
     * </pre>
     */
    public void onDiscoveryTimeout() {
    }
}
