/*
 * Hosts the native game engine from the IdealWrap library. onCreate builds a fullscreen layout
 * holding the GL view and ad banner, creates the shared sound manager, starts the engine with the
 * lib path, APK path and a language code, then registers sounds. Lifecycle callbacks forward to
 * the Ideal wrappers, and bPaused keeps pause work from running twice when onPause and a focus
 * loss both arrive. Accelerometer readings are remapped by display rotation before reaching the
 * engine. The ad banner hides on pause and reappears after focus returns, if a network is
 * available.
 */
package com.valbetro.Restaurant;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.EditText.EditTextViewFactory;
import com.flurry.android.FlurryAgent;
import com.google.ads.AdView;
import com.selmeria.Ideal;
import com.selmeria.IdealGLSurfaceView;
import com.sound.CSoundManager;

import java.util.Locale;

public class Restaurant extends Activity {
    /**
     * Runs when the class is initialised, so the library is present before onCreate calls any
     * Ideal wrapper.
     */
    static
    {
    	try
        {
            System.loadLibrary( "IdealWrap" );
            Log.i("ideal", "IdealWrap OK");
            
        }
        catch (Exception e)
        {
            Log.e("ideal", e.getMessage());
        }
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Kept static so finishGame, which IdealRender calls from its frame callback, can reach
		// the activity.
		mActivity = this;
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		
		// Window features must be requested before setContentView below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		mGLView = new IdealGLSurfaceView(this);

		// The layout must be set before findViewById can return the banner and root layout.
		setContentView(R.layout.main);
		animationSet = GenerateAnimation();
		adView =  (AdView) findViewById(R.id.adView);
		RelativeLayout mRootLayout = (RelativeLayout) findViewById(R.id.MainLayout);
		mRootLayout.addView( mGLView );
		m_EditTextViewFactory = new EditTextViewFactory( this, mRootLayout );
		
		// The sound manager is a static on IdealGLSurfaceView, used by the helpers below and
		// handed to the engine.
		IdealGLSurfaceView.soundManager = new CSoundManager();
		IdealGLSurfaceView.soundManager.Init( Restaurant.this );
		
		sensorMgr=(SensorManager)getSystemService(Context.SENSOR_SERVICE);

		sensorListener=new SensorEventListener(){

							@Override
							public void onSensorChanged(SensorEvent e) {
								float x=e.values[SensorManager.DATA_X];
								float y=e.values[SensorManager.DATA_Y];
								float z=e.values[SensorManager.DATA_Z];
								
								nativeGSensor( x, y, z );
							}

							@Override
							public void onAccuracyChanged(Sensor sensor,
									int accuracy) {
								
							}
						};
		
		Sensor sensor=sensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		sensorMgr.registerListener(sensorListener,sensor,SensorManager.SENSOR_DELAY_GAME);
		
		PackageManager pm = getPackageManager();
		ApplicationInfo ai = null;
		String packageName = getPackageName();
		try {
			ai = pm.getApplicationInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		String apkPath = ai.sourceDir;
		
		Log.i("idealx", "apkPath is "+apkPath);
		String libpath = "/data/data/" + packageName
				+ "/lib";
		Log.i("idealx", "libpath is "+libpath);
		
		Locale locale = getResources().getConfiguration().locale;
		String localeCountry = locale.getCountry();
		String localeLanguage = locale.getLanguage();
		Log.i("idealx", "localeCountry is "+localeCountry+" localeLanguage is "+localeLanguage);
		// Only the language decides the code: any "zh" locale, whatever its country, gives ZHO,
		// and every other language gives ENG.
		if( localeLanguage.equals("zh"))
			localeCountry = "ZHO";
		else
			localeCountry = "ENG";
		Log.i("idealx", "convert locale is "+localeCountry);
		// 0 means engine init failed; the sound manager is then not handed over, yet sounds are
		// still registered below.
		int resultCreate = Ideal.wrap_onCreate(libpath, apkPath, localeCountry);
		if( resultCreate == 0 )
			Log.e("idealx", "app initialize failed.");
		else
		{
			if( Ideal.wrap_SetSoundManager( IdealGLSurfaceView.soundManager ) == 0 )
				Log.e("idealx", "sound man init failed.");
		}
			
		LoadSoundFromRaw();
		
		ProcessSilenceMode();
		
		Display display = getWindowManager().getDefaultDisplay();
		
		// Captured once here; nativeGSensor uses it to remap every reading.
		m_disOrien = display.getOrientation();
		
		Log.w("idealx", "display.getRotation() = "+m_disOrien);
		
		m_EditTextViewFactory.Init();
	}
	
	/**
	 * Each name is the key the engine looks sounds up by. Effects are loaded now, while music is
	 * only registered.
	 */
	private void LoadSoundFromRaw()
	{
		RegisterSfx("click_sound", R.raw.click_sound);
		
		RegisterSfx("speak0", R.raw.speak0);
		RegisterSfx("speak1", R.raw.speak1);
		RegisterSfx("speak2", R.raw.speak2);
		RegisterSfx("boss_speak", R.raw.boss_speak);
		RegisterSfx("complain", R.raw.complain);
		RegisterSfx("money", R.raw.money);
		RegisterSfx("stage_end", R.raw.stage_end);
		
		RegisterMusic("main_bg", R.raw.main_bg);
		RegisterMusic("stage_bg", R.raw.stage_bg);
	}
	
	/**
	 * Any ringer mode other than normal, such as silent or vibrate, counts as silence and scales
	 * total volume to 0, otherwise to 1. Volume changes only when the state differs from the last
	 * one seen, which starts as not silent.
	 */
	private void ProcessSilenceMode()
	{
		AudioManager audioMgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		boolean isSilence = audioMgr.getRingerMode() != AudioManager.RINGER_MODE_NORMAL;
		
		if( m_IsSilence != isSilence )
		{
			m_IsSilence = isSilence;
			
			if( m_IsSilence )
				IdealGLSurfaceView.soundManager.setTotalVolueScale( 0.f );
			else
				IdealGLSurfaceView.soundManager.setTotalVolueScale( 1.f );
		}
	}
	
	private void RegisterSfx( String strID, int res_id )
	{
		// The raw resource id serves as both the sound id and its path key.
		IdealGLSurfaceView.soundManager.RegisterSoundPath( res_id, res_id, null);
		IdealGLSurfaceView.soundManager.loadSfx(res_id);
		Ideal.wrap_RegisterSfx( strID, res_id );
	}
	
	private void RegisterMusic( String strID, int res_id )
	{
		IdealGLSurfaceView.soundManager.RegisterSoundPath( res_id, res_id, null);
		Ideal.wrap_RegisterMusic( strID, res_id );
	}
	
	/**
	 * At ROTATION_0, a reading (1, 2, 9.8) reaches the engine as (2, -1, 9.8); at ROTATION_90 it
	 * passes unchanged. Readings are dropped while m_bNavigationHidden is false.
	 */
	protected void nativeGSensor( float x, float y, float z ){
		if( m_bNavigationHidden == false )
			return;
		switch( m_disOrien )
		{
		case Surface.ROTATION_0:
			Ideal.wrap_nativeGSensor( y, -x, z);
			break;
		case Surface.ROTATION_90:
			Ideal.wrap_nativeGSensor( x, y, z);
			break;
		case Surface.ROTATION_180:
			Ideal.wrap_nativeGSensor( -y, x, z);
			break;
		case Surface.ROTATION_270:
			Ideal.wrap_nativeGSensor( -x, -y, z);
			break;
		}
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();

		// Native start runs only once IdealGLSurfaceView reports the game view.
		if( IdealGLSurfaceView.m_IsGameView )
		{
			Ideal.wrap_onStart();
			bPaused = false;
		}
	}
	
	@Override
	protected void onRestart()
	{
		super.onRestart();
		
		Ideal.wrap_onRestart();
		
		bPaused = false;
	}
	
	@Override
	protected void onStop()
	{
		Ideal.wrap_onStop();
		super.onStop();
	}
	
	@Override
	protected void onDestroy()
	{
		// Teardown runs surface, then engine, then the sound manager the engine was given. The
		// process is then killed, so static state does not carry over to the next launch.
		sensorMgr.unregisterListener(sensorListener);
		
		m_EditTextViewFactory.UnInit();
		
		Ideal.wrap_OnSurfaceDestroyed();
		Ideal.wrap_onDestroy();
		IdealGLSurfaceView.soundManager.UnInit();
		FlurryAgent.onEndSession(this);
		super.onDestroy();
		android.os.Process.killProcess(android.os.Process.myPid()); 
		System.exit(0);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Skipped if a focus loss already paused. The sensor is unregistered every time and
		// re-registered in onResume.
		if( bPaused == false )
		{
			Ideal.wrap_onPause();
			mGLView.onPause();
			IdealGLSurfaceView.soundManager.pauseAll();
			adView.setVisibility(View.GONE);
			bPaused = true;
			releaseWakeLock();
		}
		sensorMgr.unregisterListener(sensorListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rendering and native resume wait for onWindowFocusChanged with focus.
		sensorMgr.registerListener(sensorListener,sensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),SensorManager.SENSOR_DELAY_GAME);
		if( IdealGLSurfaceView.m_IsGameView )
			bPaused = false;
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		if( IdealGLSurfaceView.m_IsGameView )
		{
			// Regaining focus resumes sound, rechecks the ringer mode, resumes the GL view and
			// engine, keeps the screen bright, and asks the handler to show the ad 2000 ms later.
			if( hasFocus )
			{
				IdealGLSurfaceView.soundManager.resumeAll();
				ProcessSilenceMode();
				mGLView.onResume();
				Ideal.wrap_onResume();
				bPaused = false;
				acquireWakeLock();
				Message msg = new Message();
				msg.what = SHOW_AD;
				mHandler.sendMessageDelayed(msg, 2000);
			}
			else
			{
				// Mirrors onPause but leaves sounds and the sensor running.
				if( bPaused == false )
				{
					Ideal.wrap_onPause();
					mGLView.onPause();
					bPaused = true;
					adView.setVisibility(View.GONE);
					releaseWakeLock();
				}
			}
		}
	}
	private void acquireWakeLock() {
		// The null check keeps repeated focus gains from adding locks. releaseWakeLock resets the
		// field to null, so the next gain acquires a fresh lock.
		if (wakeLock == null) {
			Log.w("idealx", "Acquiring wake lock.");
			PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, this.getClass().getCanonicalName());
			wakeLock.acquire();
		}
	}

	private void releaseWakeLock() {
		if (wakeLock != null && wakeLock.isHeld()) {
			Log.w("idealx", "Releasing wake lock.");
			wakeLock.release();
			wakeLock = null;
		}
	}
	public static void CalcAdHeight()
	{
		// Reads 0 if called before the banner has been laid out.
		height = adView.getHeight();
		Log.e("idealx", "hei1111111111::" + height);
	}
	private final int SHOW_AD = 1;
	// Shows the ad banner with an animation once a network is available
	Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
			case SHOW_AD:
				// The network is checked when the message fires, not when it is posted, so a
				// connection that comes up during the delay still shows the banner.
				if( CheckNetwork() )
				{
					adView.startAnimation(animationSet);
					adView.setVisibility(View.VISIBLE);
				}
				else
					adView.setVisibility(View.GONE);
				break;
			}
		}
	};
	private AnimationSet GenerateAnimation()
	{
		// The banner slides up from one own height below its place while fading in, both over 1000
		// ms. Passing false to AnimationSet lets each part keep its own interpolator.
		TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
		translateAnimation.setDuration(1000);

		AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
		alphaAnimation.setDuration(1000);

		AnimationSet mAni = new AnimationSet(false);
		mAni.addAnimation(translateAnimation);
		mAni.addAnimation(alphaAnimation);
		return mAni;
	}
	private boolean CheckNetwork()
	{
		ConnectivityManager mManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = mManager.getActiveNetworkInfo();
		// No active network gives null, which counts as unavailable.
		return info != null && info.isAvailable();
	}
	
	private int m_disOrien = 0;

	private IdealGLSurfaceView mGLView;
	private SensorManager sensorMgr;
	private SensorEventListener sensorListener;
	/**
	 * Starts true, so no native pause runs before the first resume or focus gain.
	 */
	private boolean bPaused = true;	
	public static LinearLayout m_adlayout;
	public static int height;
	private static AdView adView;
    private AnimationSet animationSet;
	private static boolean m_bNavigationHidden = true;
	private PowerManager.WakeLock wakeLock = null;
	private boolean m_IsSilence = false;
	
	private static EditTextViewFactory m_EditTextViewFactory = null;
	
	private static Activity mActivity = null;
	
	/**
	 * Finishing leads to onDestroy, which tears down the engine and ends the process.
	 */
	public static void finishGame()
	{
		mActivity.finish();
	}
}
