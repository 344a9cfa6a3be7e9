/* Stand-in for the native game engine, library IdealWrap: it runs no game. It reports each call
   from com.selmeria.Ideal with its arguments through the app's log (android.util.Log, tag
   IdealWrap) and keeps only the state that its results need. */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <sys/stat.h>
#include <unistd.h>

#define WRAP(type, name, ...) JNIEXPORT type JNICALL \
	Java_com_selmeria_Ideal_wrap_1##name(JNIEnv *env, jclass cls, ##__VA_ARGS__)
#define EVENT(name) WRAP(void, name) { report(env, "wrap_" #name "()"); }

static int surfaceLive = 0;

static void report(JNIEnv *env, const char *format, ...)
{
	char line[1024];
	va_list args;
	va_start(args, format);
	vsnprintf(line, sizeof line, format, args);
	va_end(args);
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "IdealWrap"),
			(*env)->NewStringUTF(env, line));
}

WRAP(jint, onCreate, jstring libPath, jstring apkPath, jstring language)
{
	const char *lib = (*env)->GetStringUTFChars(env, libPath, NULL);
	const char *apk = (*env)->GetStringUTFChars(env, apkPath, NULL);
	const char *lang = (*env)->GetStringUTFChars(env, language, NULL);
	struct stat st;
	int result = stat(apk, &st) == 0 && S_ISREG(st.st_mode) && access(apk, R_OK) == 0;
	report(env, "wrap_onCreate(%s, %s, %s) = %d", lib, apk, lang, result);
	(*env)->ReleaseStringUTFChars(env, libPath, lib);
	(*env)->ReleaseStringUTFChars(env, apkPath, apk);
	(*env)->ReleaseStringUTFChars(env, language, lang);
	return result;
}

WRAP(jint, SetSoundManager, jobject soundManager)
{
	int result = soundManager != NULL;
	report(env, "wrap_SetSoundManager(%s) = %d", result ? "manager" : "null", result);
	return result;
}

static void registerSound(JNIEnv *env, const char *kind, jstring strID, jint resId)
{
	const char *id = (*env)->GetStringUTFChars(env, strID, NULL);
	report(env, "wrap_Register%s(%s, %d)", kind, id, resId);
	(*env)->ReleaseStringUTFChars(env, strID, id);
}

WRAP(void, RegisterSfx, jstring strID, jint resId) { registerSound(env, "Sfx", strID, resId); }
WRAP(void, RegisterMusic, jstring strID, jint resId) { registerSound(env, "Music", strID, resId); }

WRAP(void, nativeGSensor, jfloat x, jfloat y, jfloat z)
{
	report(env, "wrap_nativeGSensor(%g, %g, %g)", x, y, z);
}

EVENT(onStart)
EVENT(onRestart)
EVENT(onResume)
EVENT(onPause)
EVENT(onStop)
EVENT(onDestroy)

WRAP(void, OnSurfaceCreated)
{
	surfaceLive = 1;
	report(env, "wrap_OnSurfaceCreated()");
}

WRAP(void, OnSurfaceChanged, jint format, jint width, jint height)
{
	report(env, "wrap_OnSurfaceChanged(%d, %d, %d)", format, width, height);
}

WRAP(void, OnSurfaceDestroyed)
{
	surfaceLive = 0;
	report(env, "wrap_OnSurfaceDestroyed()");
}

WRAP(jint, AppUpdate)
{
	report(env, "wrap_AppUpdate() = %d", surfaceLive);
	return surfaceLive;
}
