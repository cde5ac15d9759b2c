/*
 * Stand-in for the printer SDK's native img_proc_core library: only ImgDither.imgProc and
 * ImgDither.textBinary, the two natives the project calls. Pixels are 4 bytes with alpha last;
 * gray is the mean of the other three. The Image model carries no size, so imgProc diffuses the
 * error along the pixel order and leaves fourDot unused.
 */
#include <jni.h>

static jbyteArray to_black_white(JNIEnv *env, jbyteArray data, int diffuse) {
    jsize len = (*env)->GetArrayLength(env, data);
    jbyteArray result = (*env)->NewByteArray(env, len);
    jbyte *src = (*env)->GetByteArrayElements(env, data, NULL);
    jbyte *dst = (*env)->GetByteArrayElements(env, result, NULL);
    int error = 0;
    for (jsize i = 0; i + 3 < len; i += 4) {
        int gray = ((unsigned char) src[i] + (unsigned char) src[i + 1] + (unsigned char) src[i + 2]) / 3;
        if (diffuse) {
            gray += error;
        }
        int out = gray < 128 ? 0 : 255;
        error = gray - out;
        dst[i] = dst[i + 1] = dst[i + 2] = (jbyte) out;
        dst[i + 3] = src[i + 3];
    }
    (*env)->ReleaseByteArrayElements(env, data, src, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, result, dst, 0);
    return result;
}

JNIEXPORT jbyteArray JNICALL Java_com_lanlavo_algorithm_utils_ImgDither_imgProc(
        JNIEnv *env, jclass cls, jobject model, jbyteArray data, jobjectArray fourDot, jint numberOfDots) {
    return to_black_white(env, data, 1);
}

JNIEXPORT jbyteArray JNICALL Java_com_lanlavo_algorithm_utils_ImgDither_textBinary(
        JNIEnv *env, jclass cls, jobject model, jbyteArray data) {
    return to_black_white(env, data, 0);
}
