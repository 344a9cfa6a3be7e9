/*
 * Shared helpers for the Robolectric tests: launch builds and focuses a Restaurant, and
 * passBannerDelay moves the main looper past the banner's delayed check. engineLog reads back what
 * was logged under IdealWrap. start runs the first two and reports the banner's state, printing
 * every log line as it goes.
 */
package com.valbetro.Restaurant;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

// The start: launches Restaurant as a phone does and prints the app's log. mvn test -Dtest=Launch
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void start() {
		// Set before launch so every log line the app writes reaches standard output.
		ShadowLog.stream = System.out;
		Restaurant activity = launch().get();
		passBannerDelay();
		View banner = activity.findViewById(R.id.adView);
		System.out.println("banner check 2000 ms after focus: " + (banner.getVisibility() == View.VISIBLE ? "shown" : "hidden")
				+ (banner.getAnimation() != null ? ", sliding and fading in" : ""));
	}

	// create, start, resume and window focus
	static ActivityController<Restaurant> launch() {
		return Robolectric.buildActivity(Restaurant.class).setup().windowFocusChanged(true);
	}

	// Runs the main looper up to and through the banner check that focus gain queues 2000 ms ahead.
	static void passBannerDelay() {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		looper.idleFor(Duration.ofMillis(1999));
		// runOneTask runs only the next queued task, moving the clock to its time, so tasks queued
		// later stay unrun.
		looper.runOneTask();
	}

	// What the engine stand-in logged, in order.
	public static List<String> engineLog() {
		return ShadowLog.getLogsForTag("IdealWrap").stream().map(item -> item.msg).collect(Collectors.toList());
	}
}
