// Stand-in for React Native's event module (the host program): only what this project calls.
package com.facebook.react.modules.core;

public class DeviceEventManagerModule {

    /** Sends events to the JS listeners subscribed to their name. */
    public interface RCTDeviceEventEmitter {
        void emit(String eventName, Object data);
    }
}
