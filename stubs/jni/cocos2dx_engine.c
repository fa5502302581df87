/*
 * Stand-in for the engine's native game (cocos2d-x, not rebuilt): the native methods of
 * Cocos2dxAdvertisement that its Java side calls. It logs through android.util.Log, never stdout.
 */
#include <jni.h>

static void log_info(JNIEnv *env, const char *msg) {
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "cocos2dx"),
                                (*env)->NewStringUTF(env, msg));
}

JNIEXPORT void JNICALL Java_org_cocos2dx_lib_Cocos2dxAdvertisement_adVideoPlayCompleted(JNIEnv *env, jclass cls) {
    log_info(env, "adVideoPlayCompleted: the video's reward reached the game");
}

/* Ends the game: the running activity finishes. */
JNIEXPORT void JNICALL Java_org_cocos2dx_lib_Cocos2dxAdvertisement_endMainLoop(JNIEnv *env, jclass cls) {
    jclass engine = (*env)->FindClass(env, "org/cocos2dx/lib/Cocos2dxActivity");
    jmethodID getContext = (*env)->GetStaticMethodID(env, engine, "getContext", "()Landroid/content/Context;");
    jobject activity = (*env)->CallStaticObjectMethod(env, engine, getContext);
    jclass activityClass = (*env)->FindClass(env, "android/app/Activity");
    log_info(env, "endMainLoop: the game ends");
    (*env)->CallVoidMethod(env, activity, (*env)->GetMethodID(env, activityClass, "finish", "()V"));
}
