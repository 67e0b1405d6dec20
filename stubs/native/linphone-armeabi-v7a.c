/* Stand-in for the linphone audio library "linphone-armeabi-v7a" that
 * com.dalravik.newbi.AudioCenter loads: a tiny JNI library built by build/resources.py so that the
 * talk screens run on this machine. There is no audio device here: a stream is only a number,
 * starting one succeeds and carries no sound. */
#include <jni.h>

static jlong next_stream = 0;

JNIEXPORT jint JNICALL Java_com_dalravik_newbi_AudioCenter_nativeInit(JNIEnv *e, jobject o) { return 0; }
JNIEXPORT void JNICALL Java_com_dalravik_newbi_AudioCenter_nativeFree(JNIEnv *e, jobject o) {}
JNIEXPORT jlong JNICALL Java_com_dalravik_newbi_AudioCenter_nativeInitStream(JNIEnv *e, jobject o, jint port) { return ++next_stream; }
JNIEXPORT jint JNICALL Java_com_dalravik_newbi_AudioCenter_nativeStartStream(JNIEnv *e, jobject o, jlong s, jstring ip, jint port, jboolean mic) { return 0; }
JNIEXPORT void JNICALL Java_com_dalravik_newbi_AudioCenter_nativeStopStream(JNIEnv *e, jobject o, jlong s) {}
JNIEXPORT jstring JNICALL Java_com_dalravik_newbi_AudioCenter_getDeviceInfo(JNIEnv *e, jobject o) { return (*e)->NewStringUTF(e, "host:robolectric:linux"); }
JNIEXPORT void JNICALL Java_com_dalravik_newbi_AudioCenter_addDeviceDesc(JNIEnv *e, jobject o, jstring a, jstring b, jstring c, jint f, jint d, jint r) {}
JNIEXPORT void JNICALL Java_com_dalravik_newbi_AudioCenter_setMicrophoneGain(JNIEnv *e, jobject o, jlong s, jfloat g) {}
JNIEXPORT void JNICALL Java_com_dalravik_newbi_AudioCenter_setVolumeGain(JNIEnv *e, jobject o, jlong s, jfloat g) {}
JNIEXPORT void JNICALL Java_com_dalravik_newbi_AudioCenter_setEchoLimiterType(JNIEnv *e, jobject o, jlong s, jboolean m) {}
JNIEXPORT void JNICALL Java_com_dalravik_newbi_AudioCenter_forceSpeakerState(JNIEnv *e, jobject o, jlong s, jboolean on) {}
JNIEXPORT void JNICALL Java_com_dalravik_newbi_AudioCenter_setDelayMs(JNIEnv *e, jobject o, jlong s, jint ms) {}
JNIEXPORT void JNICALL Java_com_dalravik_newbi_AudioCenter_setUid(JNIEnv *e, jobject o, jlong s, jint uid) {}
