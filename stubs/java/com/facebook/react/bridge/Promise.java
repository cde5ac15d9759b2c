// Stand-in for React Native's bridge (the host program): only what this project calls.
package com.facebook.react.bridge;

/**
 * Settles a call made from JS.
 */
public interface Promise {
    void resolve(Object value);

    void reject(String code);

    void reject(String code, String message);
}
