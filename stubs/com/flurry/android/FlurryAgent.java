// Stand-in for the Flurry analytics SDK: keeps the open session and logs its start and end; sends nothing.
package com.flurry.android;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

public final class FlurryAgent {
	public static void onStartSession(Context context, String apiKey) {
		sessionKey = apiKey;
		sessionStart = SystemClock.elapsedRealtime();
		Log.i("FlurryAgent", "session started, key " + apiKey);
	}

	public static void onEndSession(Context context) {
		Log.i("FlurryAgent", "session ended, key " + sessionKey + ", "
				+ (SystemClock.elapsedRealtime() - sessionStart) + " ms");
		sessionKey = null;
	}

	private static String sessionKey;
	private static long sessionStart;
}
