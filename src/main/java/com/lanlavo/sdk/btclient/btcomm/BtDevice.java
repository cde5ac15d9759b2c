/*
 * Holds a Bluetooth device's name and MAC address from construction, plus a model and serial set
 * later, with getters that return defaults when values are unset.
 */
package com.lanlavo.sdk.btclient.btcomm;

import android.text.TextUtils;

import com.lanlavo.sdk.api.entity.BaseEntity;
import com.lanlavo.sdk.util.SdkUtil;

/**
 * Bluetooth Comm Device
 *
 */
public class BtDevice extends BaseEntity {
    private String devName;
    private String devMac;
    private byte[] devVersion;
    private String devSN;
    private String devModel;

    /**
     * connType is accepted but not stored.
     */
    public BtDevice(String devName, String devMac, String connType) {
        this.devName = devName;
        this.devMac = devMac;
    }

    public String getDevMac() {
        return devMac;
    }

    public String getDevModel() {
        // An unset model reads as "P1"; setDevModel upper-cases, so "p2" reads back as "P2".
        return (devModel == null) ? "P1" : devModel;
    }

    public String getDevName() {
        return devName;
    }

    public String getDevSN() {
        // TextUtils.isEmpty treats both null and "" as unset, so either yields the placeholder
        // serial.
        return TextUtils.isEmpty(devSN) ? "XXXXXXXXXXXX" : devSN;
    }

    public byte[] getDevVersion() {
        // devVersion is never assigned in this class, so this returns SdkUtil.DEFAULT_DEV_VERSION.
        return (devVersion == null) ? SdkUtil.DEFAULT_DEV_VERSION : devVersion;
    }

    public void setDevBattery(int battery) {
    }

    public void setDevCountryName(String countryName) {
    }

    public void setDevModel(String model) {
        // A null model throws NullPointerException here.
        devModel = model.toUpperCase();
    }

    public void setDevPowerDownTime(byte[] powerDownTime) {
    }

    public void setDevSN(String sn) {
        devSN = sn;
    }
}
