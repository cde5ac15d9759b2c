package com.lanlavo.sdk.btclient.callback;

/**
 * Hears the result of the SDK activation.
 */
public interface OnInitStatusListener extends OnBtListener {

    /**
     * @param activated true only when the licence server accepted the app key
     */
    void onInitStatus(boolean activated);
}
