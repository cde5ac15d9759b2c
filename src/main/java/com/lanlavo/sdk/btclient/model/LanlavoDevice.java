/*
 * Record of a discovered Bluetooth device: copies its name and address at construction, stores the
 * given rssi, and keeps the BluetoothDevice for connecting.
 */
package com.lanlavo.sdk.btclient.model;

import android.bluetooth.BluetoothDevice;

import com.lanlavo.sdk.api.entity.BaseEntity;

public class LanlavoDevice extends BaseEntity {

    /**
     * Transient, so Java serialization omits the platform device and keeps only name, address and
     * rssi.
     */
    private transient BluetoothDevice btDevice;

    private String name; //Bluetooth name
    private String address;//Bluetooth MAC address
    private short rssi;

    public LanlavoDevice(BluetoothDevice device, short rssi) {
        this.btDevice = device;
        // device must be non-null; a null name prints as "null" in toString.
        this.name = device.getName();
        this.address = device.getAddress();
        this.rssi = rssi;
    }

    public String getAddress() {
        return address;
    }

    public BluetoothDevice getBtDevice() {
        return btDevice;
    }


    @Override
    public String toString() {
        return "\nLanlavoDevice{" +
                "address='" + address + '\'' +
                ",  rssi='" + rssi + '\'' +
                ",  name='" + name + '\'' +
                '}';
    }
}
