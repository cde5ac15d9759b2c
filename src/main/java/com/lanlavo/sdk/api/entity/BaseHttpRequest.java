/*
 * Base request whose constructor calls ClientCore.getAppKey, SdkUtil.createNonce and
 * ClientCore.getSign in that order, storing nothing from them.
 */
package com.lanlavo.sdk.api.entity;

import com.lanlavo.sdk.client.ClientCore;
import com.lanlavo.sdk.util.SdkUtil;

import java.io.Serializable;

/**
 * 所有Request的基类
 *
 */
public class BaseHttpRequest extends BaseEntity implements Serializable {

    public BaseHttpRequest() {
        ClientCore.getAppKey();
        SdkUtil.createNonce();
        ClientCore.getSign();
    }
}
