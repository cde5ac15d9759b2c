package com.lanlavo.sdk.api.entity;

/**
 * Base of the server's responses.
 */
public class BaseHttpResult extends BaseEntity {
}
