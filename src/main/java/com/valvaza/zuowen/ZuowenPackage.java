/*
 * Each call builds a new list holding one ALI module and one Lanlavo module bound to the given
 * context, in that order; ReactHostExample relies on that order when it takes them by index.
 */
package com.valvaza.zuowen;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.valvaza.zuowen.ali.ALIModule;
import com.valvaza.zuowen.lanlavo.LanlavoModule;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the app's native modules, ALI and Lanlavo, to React Native.
 */
public class ZuowenPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<NativeModule>();
        modules.add(new ALIModule(reactContext));
        modules.add(new LanlavoModule(reactContext));
        return modules;
    }
}
