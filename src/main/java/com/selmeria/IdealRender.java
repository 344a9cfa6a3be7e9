/*
 * Forwards GL surface and per-frame callbacks to the native Ideal wrappers, and finishes the game
 * when a frame update returns 0.
 */
package com.selmeria;

import android.opengl.GLSurfaceView;
import android.util.Log;

import com.valbetro.Restaurant.Restaurant;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class IdealRender implements GLSurfaceView.Renderer {
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		Log.w("ideal", "before onSurfaceCreated");

		// If the surface is created again, the old native surface is torn down first, so a fresh
		// create always follows.
		if( iscreate == true){
			Ideal.wrap_OnSurfaceDestroyed();
			iscreate = false;
		}
		if( iscreate == false ){
			Ideal.wrap_OnSurfaceCreated();
			iscreate = true;
		}
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {
		Ideal.wrap_OnSurfaceChanged( 0, width, height );
	}

	public void onDrawFrame(GL10 gl) {
		int ret = Ideal.wrap_AppUpdate();
		if ( ret == 0 && m_bFinish == false) 
		{
			m_bFinish = true;
			Restaurant.finishGame();
		}
	}

	private boolean iscreate = false;
	
	/**
	 * Static, so finishGame runs at most once per process.
	 */
	private static boolean m_bFinish = false;
}
