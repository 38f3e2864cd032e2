/* Stand-in for the photo-filter library's native pixel processor: JNI functions of
 * app.imaging.filters.processors.NativeImageProcessor. Each one changes the ARGB pixels
 * (0xAARRGGBB ints) in place and returns the same array; alpha is kept, channels are clamped. */
#include <jni.h>

static int clamp(int value) {
    return value < 0 ? 0 : (value > 255 ? 255 : value);
}

static jint pack(jint pixel, int r, int g, int b) {
    return (jint) (((unsigned int) pixel & 0xff000000u) | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b));
}

/* Number of pixels to touch: width * height, but never past the end of the array. */
static jsize count(JNIEnv *env, jintArray pixels, jint width, jint height) {
    jsize length = (*env)->GetArrayLength(env, pixels);
    jlong n = (jlong) width * height;
    return n < 0 ? 0 : (n < length ? (jsize) n : length);
}

#define RED(p) (((p) >> 16) & 0xff)
#define GREEN(p) (((p) >> 8) & 0xff)
#define BLUE(p) ((p) & 0xff)

JNIEXPORT jintArray JNICALL
Java_app_imaging_filters_processors_NativeImageProcessor_doColorShift(JNIEnv *env, jclass cls, jintArray pixels,
                                                                     jint red, jint green, jint blue, jint width, jint height) {
    jsize n = count(env, pixels, width, height);
    jint *p = (*env)->GetIntArrayElements(env, pixels, NULL);
    for (jsize i = 0; i < n; i++) {
        p[i] = pack(p[i], RED(p[i]) + red, GREEN(p[i]) + green, BLUE(p[i]) + blue);
    }
    (*env)->ReleaseIntArrayElements(env, pixels, p, 0);
    return pixels;
}

JNIEXPORT jintArray JNICALL
Java_app_imaging_filters_processors_NativeImageProcessor_doBrightness(JNIEnv *env, jclass cls, jintArray pixels,
                                                                     jint value, jint width, jint height) {
    return Java_app_imaging_filters_processors_NativeImageProcessor_doColorShift(env, cls, pixels, value, value, value,
                                                                                width, height);
}

JNIEXPORT jintArray JNICALL
Java_app_imaging_filters_processors_NativeImageProcessor_doContrast(JNIEnv *env, jclass cls, jintArray pixels,
                                                                   jfloat value, jint width, jint height) {
    jsize n = count(env, pixels, width, height);
    jint *p = (*env)->GetIntArrayElements(env, pixels, NULL);
    for (jsize i = 0; i < n; i++) {
        int r = (int) ((RED(p[i]) - 128) * value + 128.5f);
        int g = (int) ((GREEN(p[i]) - 128) * value + 128.5f);
        int b = (int) ((BLUE(p[i]) - 128) * value + 128.5f);
        p[i] = pack(p[i], r, g, b);
    }
    (*env)->ReleaseIntArrayElements(env, pixels, p, 0);
    return pixels;
}

JNIEXPORT jintArray JNICALL
Java_app_imaging_filters_processors_NativeImageProcessor_doSaturation(JNIEnv *env, jclass cls, jintArray pixels,
                                                                     jfloat value, jint width, jint height) {
    jsize n = count(env, pixels, width, height);
    jint *p = (*env)->GetIntArrayElements(env, pixels, NULL);
    for (jsize i = 0; i < n; i++) {
        /* Grey level with the usual luma weights (0.299, 0.587, 0.114). */
        float grey = 0.299f * RED(p[i]) + 0.587f * GREEN(p[i]) + 0.114f * BLUE(p[i]);
        int r = (int) (grey + (RED(p[i]) - grey) * value + 0.5f);
        int g = (int) (grey + (GREEN(p[i]) - grey) * value + 0.5f);
        int b = (int) (grey + (BLUE(p[i]) - grey) * value + 0.5f);
        p[i] = pack(p[i], r, g, b);
    }
    (*env)->ReleaseIntArrayElements(env, pixels, p, 0);
    return pixels;
}
