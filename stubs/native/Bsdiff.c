/* Stand-in for the native library "Bsdiff" (com.valmera.diff.DiffUtils.patch), which can't be
 * had: a tiny JNI library built by build/resources.py. It merges no patch and answers -1 (failed),
 * so an incremental update falls back as on a failed merge. */
#include <jni.h>

JNIEXPORT jint JNICALL Java_com_valmera_diff_DiffUtils_patch(JNIEnv *e, jclass c, jstring oldApk, jstring newApk, jstring patch) {
    return -1;
}
