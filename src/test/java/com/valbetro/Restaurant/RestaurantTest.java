/*
 * Each test changes shared state, such as the package's sourceDir, locale qualifiers, display
 * rotation, ringer mode or network, and then launches. Effects are read back through the IdealWrap
 * log, Robolectric shadows and the reflective field helper.
 */
package com.valbetro.Restaurant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.os.Process;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.selmeria.IdealGLSurfaceView;
import com.sound.CSoundManager;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class RestaurantTest {
	/**
	 * Application context through which tests change package, connectivity and audio settings
	 * before a launch.
	 */
	private static final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void launchStartsTheEngineAndRegistersTheSounds() {
		Restaurant activity = Launch.launch().get();
		List<String> engine = Launch.engineLog();
		assertEquals("wrap_onCreate(/data/data/com.valbetro.Restaurant/lib, " + activity.getApplicationInfo().sourceDir
				+ ", ENG) = 1", engine.get(0));
		assertEquals("wrap_SetSoundManager(manager) = 1", engine.get(1));
		// substring(13, length - 1) cuts the 13-character prefix wrap_Register and the closing
		// parenthesis. So wrap_RegisterSfx(money, id) becomes Sfx(money, id, and entries 2 to 11
		// are the eight effects, then the two music tracks, in this order.
		assertEquals(List.of("Sfx(click_sound, " + R.raw.click_sound, "Sfx(speak0, " + R.raw.speak0,
				"Sfx(speak1, " + R.raw.speak1, "Sfx(speak2, " + R.raw.speak2, "Sfx(boss_speak, " + R.raw.boss_speak,
				"Sfx(complain, " + R.raw.complain, "Sfx(money, " + R.raw.money, "Sfx(stage_end, " + R.raw.stage_end,
				"Music(main_bg, " + R.raw.main_bg, "Music(stage_bg, " + R.raw.stage_bg),
				engine.subList(2, 12).stream().map(line -> line.substring(13, line.length() - 1)).collect(Collectors.toList()));
		RelativeLayout root = activity.findViewById(R.id.MainLayout);
		assertTrue(root.getChildAt(0) instanceof IdealGLSurfaceView);
		assertTrue(ShadowLog.getLogsForTag("FlurryAgent").get(0).msg.startsWith("session started"));
	}

	@Test
	public void textInputViewWaitsHiddenInMainLayout() {
		RelativeLayout root = Launch.launch().get().findViewById(R.id.MainLayout);
		// Exactly two children: the GL view first, then an EditText kept GONE until needed.
		assertEquals(2, root.getChildCount());
		assertTrue(root.getChildAt(1) instanceof EditText);
		assertEquals(View.GONE, root.getChildAt(1).getVisibility());
	}

	@Test
	public void languageCodeIsZhoForAnyChineseLocaleElseEng() {
		// Qualifiers set before each launch pick the locale the activity reads: Traditional
		// Chinese gives ZHO, French falls back to ENG. Both launches log into one list, so creates
		// holds them in launch order.
		RuntimeEnvironment.setQualifiers("zh-rTW");
		Launch.launch();
		RuntimeEnvironment.setQualifiers("fr");
		Launch.launch();
		List<String> creates = Launch.engineLog().stream().filter(line -> line.startsWith("wrap_onCreate")).collect(Collectors.toList());
		assertTrue(creates.get(0).endsWith(", ZHO) = 1"));
		assertTrue(creates.get(1).endsWith(", ENG) = 1"));
	}

	@Test
	public void engineStartFailureKeepsTheSoundManagerAndStillRegistersSounds() {
		// Pointing the installed sourceDir at a missing file makes wrap_onCreate return 0.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.sourceDir = "/nowhere.apk";
		Launch.launch();
		assertEquals("app initialize failed.", ShadowLog.getLogsForTag("idealx").stream()
				.filter(item -> item.type == android.util.Log.ERROR).findFirst().get().msg);
		List<String> engine = Launch.engineLog();
		assertTrue(engine.get(0).endsWith("/nowhere.apk, ENG) = 0"));
		// After that failure the sound manager is never handed to the engine, yet all ten
		// wrap_Register calls still happen.
		assertFalse(engine.stream().anyMatch(line -> line.startsWith("wrap_SetSoundManager")));
		assertEquals(10, engine.stream().filter(line -> line.startsWith("wrap_Register")).count());
	}

	@Test
	public void tiltIsRemappedByTheRotationReadAtLaunch() {
		// Input (1, 2, 9.8) becomes, at rotation 1, (1, 2) unchanged; at 2, (-y, x) = (-2, 1); at
		// 3, both negated to (-1, -2). Rotation 0 sends (1, 0) and gets (y, -x) = (0, -1). z
		// passes through in every case.
		String[] expected = { "(0, -1, 9.8)", "(1, 2, 9.8)", "(-2, 1, 9.8)", "(-1, -2, 9.8)" };
		for (int rotation = 0; rotation < 4; rotation++) {
			shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(rotation);
			Restaurant activity = Launch.launch().get();
			// Every activity launched so far listens: only the one read at this rotation remaps so.
			shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE)).sendSensorEventToListeners(
					SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
					.setValues(new float[] { 1, rotation == 0 ? 0 : 2, 9.8f }).build());
			// contains rather than equality, since earlier activities log their own remapping of
			// the same event too.
			assertTrue(Launch.engineLog().contains("wrap_nativeGSensor" + expected[rotation]));
		}
	}

	@Test
	public void focusAndLifecycleReachTheEngineAndBanner() {
		ActivityController<Restaurant> controller = Launch.launch();
		View banner = controller.get().findViewById(R.id.adView);
		assertTrue(Launch.engineLog().contains("wrap_onResume()"));
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		// No animation yet: the banner's reveal waits for the check queued 2000 ms after focus.
		assertNull(banner.getAnimation());
		Launch.passBannerDelay();
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertTrue(banner.getAnimation() instanceof AnimationSet);
		// CalcAdHeight leaves its result in the static field height, read right after.
		Restaurant.CalcAdHeight();
		assertEquals(50, Restaurant.height);

		controller.windowFocusChanged(false).pause();
		// Focus loss and pause together reach the engine as a single onPause; the banner hides and
		// the wake lock is released.
		assertEquals(1, Collections.frequency(Launch.engineLog(), "wrap_onPause()"));
		assertEquals(View.GONE, banner.getVisibility());
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

		controller.stop().restart();
		List<String> engine = Launch.engineLog();
		assertEquals(List.of("wrap_onStop()", "wrap_onRestart()", "wrap_onStart()"), engine.subList(engine.size() - 3, engine.size()));

		// Paused before focus loss, as on a switch to another app: the screen is let go all the same.
		controller.resume().windowFocusChanged(true).pause().windowFocusChanged(false);
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void bannerStaysHiddenWithoutNetwork() {
		// A null active network leaves the banner GONE even after its check runs.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		View banner = Launch.launch().get().findViewById(R.id.adView);
		Launch.passBannerDelay();
		assertEquals(View.GONE, banner.getVisibility());
	}

	@Test
	public void launchLoadsTheEightEffectsButNotTheMusic() throws Exception {
		Launch.launch();
		// ShadowSoundPool.notifyResourceLoaded throws IllegalArgumentException for a resource
		// never loaded. So the eight effects passing and the two tracks throwing show that only
		// effects are loaded at launch.
		ShadowSoundPool pool = shadowOf((SoundPool) field(IdealGLSurfaceView.soundManager, "m_SoundPool"));
		for (int effect : new int[] { R.raw.click_sound, R.raw.speak0, R.raw.speak1, R.raw.speak2, R.raw.boss_speak,
				R.raw.complain, R.raw.money, R.raw.stage_end })
			pool.notifyResourceLoaded(effect, true);
		for (int music : new int[] { R.raw.main_bg, R.raw.stage_bg })
			assertThrows(IllegalArgumentException.class, () -> pool.notifyResourceLoaded(music, true));
	}

	@Test
	public void silentRingerScalesAllSoundToZeroUntilNormalAgain() throws Exception {
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		ActivityController<Restaurant> controller = Launch.launch();
		// A silent ringer at launch sets the scale to 0. Losing and regaining focus with the
		// ringer normal brings it back to 1.
		assertEquals(0.f, field(IdealGLSurfaceView.soundManager, "m_TotalVolumeScale"));
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		controller.windowFocusChanged(false).windowFocusChanged(true);
		assertEquals(1.f, field(IdealGLSurfaceView.soundManager, "m_TotalVolumeScale"));
	}

	@Test
	public void quitTearsEverythingDownAndEndsTheProcess() throws Exception {
		ActivityController<Restaurant> controller = Launch.launch();
		Restaurant activity = controller.get();
		// Captured before destroy so the released manager can still be inspected afterwards.
		CSoundManager sounds = IdealGLSurfaceView.soundManager;
		SecurityManager saved = System.getSecurityManager();
		// System.exit now throws a SecurityException carrying the status instead of ending the
		// JVM. checkPermission is empty, so every other check passes, including restoring the old
		// manager in finally.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			// destroy ends in an exit call, so it throws here instead of stopping the test run.
			assertThrows(SecurityException.class, controller::destroy);
		} finally {
			System.setSecurityManager(saved);
		}
		// After destroy: no sensor listeners, only the GL view left in the root, the surface then
		// the engine destroyed, the pool released and nulled, the analytics session ended and the
		// process killed.
		assertTrue(shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE)).getListeners().isEmpty());
		assertEquals(1, ((RelativeLayout) activity.findViewById(R.id.MainLayout)).getChildCount());
		List<String> engine = Launch.engineLog();
		assertEquals(List.of("wrap_OnSurfaceDestroyed()", "wrap_onDestroy()"), engine.subList(engine.size() - 2, engine.size()));
		assertNull(field(sounds, "m_SoundPool"));
		assertTrue(ShadowLog.getLogsForTag("FlurryAgent").get(1).msg.startsWith("session ended"));
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	/**
	 * getDeclaredField searches only the object's own class, not its superclasses; setAccessible
	 * opens private fields such as m_SoundPool.
	 */
	private static Object field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}
}
