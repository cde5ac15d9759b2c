package com.lanlavo.sdk.btclient.callback;

/**
 * Hears the phone's Bluetooth state changes.
 */
public interface OnBtStatusChangeListener extends OnBtListener {

    /**
     * @param status BluetoothAdapter state, such as BluetoothAdapter.STATE_ON
     * @param msg    short description of the state
     */
    void onMobileBtStatusChanged(int status, String msg);
}
