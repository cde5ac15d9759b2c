/*
 * Response wrapper adding a public payload field of caller-chosen type T to BaseHttpResult.
 */
package com.lanlavo.sdk.api.entity;

public class BaseRespEntity<T> extends BaseHttpResult {

    public T data;
}
