/*
 * Stand-in for the MIDI driver's native synthesizer (libmidi): no sound is made. It keeps whether
 * the driver is started and reports each event it is sent in hex.
 */
#include <stdio.h>
#include "report.h"

static int started = 0;

JNIEXPORT jboolean JNICALL Java_org_billthefarmer_mididriver_MidiDriver_init(JNIEnv *env, jobject self) {
    started = 1;
    report(env, "MidiDriver", "start");
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_org_billthefarmer_mididriver_MidiDriver_shutdown(JNIEnv *env, jobject self) {
    started = 0;
    report(env, "MidiDriver", "stop");
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_org_billthefarmer_mididriver_MidiDriver_write(JNIEnv *env, jobject self, jbyteArray msg) {
    char text[64] = "write";
    jsize length = (*env)->GetArrayLength(env, msg);
    jbyte *bytes = (*env)->GetByteArrayElements(env, msg, NULL);
    for (jsize i = 0; i < length && i < 16; i++) {
        snprintf(text + 5 + 3 * i, 4, " %02x", (unsigned char) bytes[i]);
    }
    (*env)->ReleaseByteArrayElements(env, msg, bytes, JNI_ABORT);
    report(env, "MidiDriver", text);
    return started ? JNI_TRUE : JNI_FALSE;
}
