/*
 * Declares the static native entry points the app calls into. They cover engine start with library
 * path, APK path and language code, and handing over the sound manager. They also cover
 * registering sounds and music by string id and resource id, accelerometer input, activity
 * lifecycle and GL surface events, and the per-frame update.
 */
package com.selmeria;

import com.sound.CSoundManager;

// The JNI face of the native engine, library IdealWrap, loaded by Restaurant.
public class Ideal {
	/**
	 * Returns nonzero on success; the launch tests see 0 when the APK path leads nowhere.
	 */
	public static native int wrap_onCreate(String libPath, String apkPath, String language);
	public static native int wrap_SetSoundManager(CSoundManager soundManager);
	public static native void wrap_RegisterSfx(String strID, int res_id);
	public static native void wrap_RegisterMusic(String strID, int res_id);
	public static native void wrap_nativeGSensor(float x, float y, float z);
	public static native void wrap_onStart();
	public static native void wrap_onRestart();
	public static native void wrap_onResume();
	public static native void wrap_onPause();
	public static native void wrap_onStop();
	public static native void wrap_onDestroy();
	public static native void wrap_OnSurfaceCreated();
	public static native void wrap_OnSurfaceChanged(int format, int width, int height);
	public static native void wrap_OnSurfaceDestroyed();
	/**
	 * Called each frame; the render test shows a 0 result makes the activity finish.
	 */
	public static native int wrap_AppUpdate();
}
