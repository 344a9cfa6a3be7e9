/*
 * Init must run before any other call, because it creates the pool that loadSfx, pauseAll,
 * resumeAll and UnInit use. RegisterSoundPath records a resource id and an optional file path
 * under one id. loadSfx loads from the path when there is one, else from the resource. UnInit
 * releases the pool and forgets all registrations.
 */
package com.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseArray;
import android.util.SparseIntArray;

// Plays the game's sounds through one SoundPool; each sound id comes from a raw resource or a file.
public class CSoundManager {
	public void Init(Context context) {
		m_Context = context;
		m_SoundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
	}

	public void RegisterSoundPath(int id, int resId, String path) {
		m_ResIds.put(id, resId);
		m_Paths.put(id, path);
	}

	public void loadSfx(int id) {
		String path = m_Paths.get(id);
		if (path != null)
			m_SoundPool.load(path, 1);
		else
			m_SoundPool.load(m_Context, m_ResIds.get(id), 1);
	}

	public void setTotalVolueScale(float scale) {
		m_TotalVolumeScale = scale;
	}

	public void pauseAll() {
		m_SoundPool.autoPause();
	}

	public void resumeAll() {
		m_SoundPool.autoResume();
	}

	public void UnInit() {
		m_SoundPool.release();
		m_SoundPool = null;
		m_ResIds.clear();
		m_Paths.clear();
	}

	private static final int MAX_STREAMS = 8;
	private Context m_Context;
	private SoundPool m_SoundPool;
	private final SparseIntArray m_ResIds = new SparseIntArray();
	private final SparseArray<String> m_Paths = new SparseArray<String>();
	private float m_TotalVolumeScale = 1.f;
}
