/* Stand-in for the native library "KeyGenerator" (com.dornedex.key.KeyGenerator), which can't be
 * had: a tiny JNI library built by build/resources.py so that the app runs on this machine.
 * get() gives this install's device key (16 random bytes made at init); enc1/dec1 hand the text
 * back as it is: this stand-in encodes and decodes nothing. */
#include <jni.h>
#include <stdio.h>

static jbyte key[16];
static int have_key = 0;

static void make_key(void) {
    FILE *f = fopen("/dev/urandom", "rb");
    if (f) {
        have_key = fread(key, 1, sizeof key, f) == sizeof key;
        fclose(f);
    }
}

JNIEXPORT jboolean JNICALL Java_com_dornedex_key_KeyGenerator_init(JNIEnv *env, jclass c, jobject context) {
    if (!have_key) make_key();
    return have_key ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jbyteArray JNICALL Java_com_dornedex_key_KeyGenerator_get(JNIEnv *env, jclass c) {
    if (!have_key) return NULL;
    jbyteArray out = (*env)->NewByteArray(env, sizeof key);
    (*env)->SetByteArrayRegion(env, out, 0, sizeof key, key);
    return out;
}

JNIEXPORT jstring JNICALL Java_com_dornedex_key_KeyGenerator_enc1(JNIEnv *env, jclass c, jstring s) {
    return s;
}

JNIEXPORT jstring JNICALL Java_com_dornedex_key_KeyGenerator_dec1(JNIEnv *env, jclass c, jstring s) {
    return s;
}
