package com.lanlavo.sdk.api.entity;

/**
 * Base of the requests sent to the server.
 */
public class BaseReqEntity extends BaseHttpRequest {
}
