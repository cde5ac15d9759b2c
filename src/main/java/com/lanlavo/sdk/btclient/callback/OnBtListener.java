/*
 * Empty marker interface, implemented by OnBtDeviceListener.
 */
package com.lanlavo.sdk.btclient.callback;

public interface OnBtListener {
}
