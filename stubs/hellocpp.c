/* Stand-in for the game's native library hellocpp (the cocos2d-x engine and the game): it only
 * receives JavaCallCpp.iapResultSuccess and prints the index that it is given. */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_com_valvavan_school_JavaCallCpp_iapResultSuccess(JNIEnv *env, jclass cls, jint payIndex)
{
    printf("hellocpp: iapResultSuccess %d\n", (int) payIndex);
    fflush(stdout);
}
