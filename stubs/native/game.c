/*
 * Stand-in for the native Cocos2d-x game (libgame): the game's C++ side is not here. Each callback
 * that the Java side sends the game is reported as received.
 */
#include "report.h"

JNIEXPORT void JNICALL Java_org_cocos2dx_cpp_SoundNotePlayer_onPreloadCompleted(JNIEnv *env, jclass cls) {
    report(env, "NativeGame", "onPreloadCompleted received");
}

JNIEXPORT void JNICALL Java_org_cocos2dx_cpp_MyAppLibrary_onExitCompleted(JNIEnv *env, jclass cls) {
    report(env, "NativeGame", "onExitCompleted received");
}

JNIEXPORT void JNICALL Java_cn_fenvotor_toolkit_FunctionLibrary_onBannerShow(JNIEnv *env, jclass cls) {
    report(env, "NativeGame", "onBannerShow received");
}
