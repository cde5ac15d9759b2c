/*
 * A type with no fields that ImgDither's native methods take as their model argument.
 */
package com.lanlavo.algorithm.comm;

public class Image {
}
