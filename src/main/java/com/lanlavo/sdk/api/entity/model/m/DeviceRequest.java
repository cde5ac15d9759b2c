/*
 * Device request type whose setters take device MAC, name, serial, type and version but store none
 * of them, so instances hold only BaseReqEntity state.
 */
package com.lanlavo.sdk.api.entity.model.m;

import com.lanlavo.sdk.api.entity.BaseReqEntity;

public class DeviceRequest extends BaseReqEntity {

    public void setDevice_mac(String device_mac) {
    }

    public void setDevice_name(String device_name) {
    }

    public void setDevice_sn(String device_sn) {
    }

    public void setDevice_type(String device_type) {
    }

    public void setDevice_version(String device_version) {
    }
}
