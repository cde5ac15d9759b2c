/*
 * Builds the model handed to the native image routines; it returns a new, empty Image.
 */
package com.lanlavo.algorithm.comm;

public class Comm {
    public static Image initImgModel(int w, int h, int i) {
        return new Image();
    }
}
