/*
 * STAND-IN for the media library's native half behind CpuUtils.hasNeon(): it answers from the
 * features that the kernel reports for this CPU (Advanced SIMD on 64-bit Arm, NEON on 32-bit
 * Arm, none elsewhere).
 */
#include <jni.h>
#if defined(__aarch64__) || defined(__arm__)
#include <sys/auxv.h>
#include <asm/hwcap.h>
#endif

JNIEXPORT jboolean JNICALL
Java_org_linphone_mediastream_CpuUtils_hasNeon(JNIEnv *env, jobject self)
{
#if defined(__aarch64__)
	return (getauxval(AT_HWCAP) & HWCAP_ASIMD) ? JNI_TRUE : JNI_FALSE;
#elif defined(__arm__)
	return (getauxval(AT_HWCAP) & HWCAP_NEON) ? JNI_TRUE : JNI_FALSE;
#else
	return JNI_FALSE;
#endif
}
