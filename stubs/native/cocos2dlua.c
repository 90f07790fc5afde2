/*
 * Stand-in for the Cocos2d-x engine's native library (libcocos2dlua): it implements only
 * JniHelper.nativeLuaCallback, which hands its string to the Lua side. The Lua side here is
 * Cocos2dxLuaJavaBridge's stand-in, so the string is passed to its
 * callLuaGlobalFunctionWithString under the name "nativeLuaCallback".
 */
#include <jni.h>

JNIEXPORT void JNICALL
Java_com_zalrodor_DFHandGame_JniHelper_nativeLuaCallback(JNIEnv *env, jclass clazz, jstring param)
{
    jclass bridge = (*env)->FindClass(env, "org/cocos2dx/lib/Cocos2dxLuaJavaBridge");
    if (bridge == NULL) {
        return;
    }
    jmethodID call = (*env)->GetStaticMethodID(env, bridge, "callLuaGlobalFunctionWithString",
            "(Ljava/lang/String;Ljava/lang/String;)I");
    if (call == NULL) {
        return;
    }
    jstring name = (*env)->NewStringUTF(env, "nativeLuaCallback");
    (*env)->CallStaticIntMethod(env, bridge, call, name, param);
}
