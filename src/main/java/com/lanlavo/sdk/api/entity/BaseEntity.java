package com.lanlavo.sdk.api.entity;

import java.io.Serializable;

/**
 * Base of the SDK's entities and requests.
 */
public class BaseEntity implements Serializable {
}
