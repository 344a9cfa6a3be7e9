/*
 * GL view drawn by IdealRender; building one sets the static m_IsGameView, and soundManager holds
 * the shared CSoundManager.
 */
package com.selmeria;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.sound.CSoundManager;

public class IdealGLSurfaceView extends GLSurfaceView {
	public IdealGLSurfaceView(Context context) {
		super(context);
		setRenderer(new IdealRender());
		m_IsGameView = true;
	}

	public static CSoundManager soundManager;
	public static boolean m_IsGameView = false;
}
