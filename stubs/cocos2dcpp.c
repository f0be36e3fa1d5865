/* Plain stand-in for the engine's native library cocos2dcpp: it only takes the purchase result. */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_com_alverio_zsxc_sk_AppActivity_jniPayBack(JNIEnv *env, jclass cls, jint payType, jint paySucc) {
    printf("jniPayBack payType=%d paySucc=%d\n", payType, paySucc);
    fflush(stdout);
}
