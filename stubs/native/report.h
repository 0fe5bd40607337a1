/*
 * Shared by the native stand-ins: reports a line through android.util.Log, so it shows in the
 * app's log like the Java side's reports.
 */
#include <jni.h>

static void report(JNIEnv *env, const char *tag, const char *text) {
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, tag), (*env)->NewStringUTF(env, text));
}
