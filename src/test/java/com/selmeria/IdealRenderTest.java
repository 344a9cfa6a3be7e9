/*
 * Checks that IdealRender passes surface events to the engine in order, and finishes the activity
 * once the per-frame update reports 0.
 */
package com.selmeria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valbetro.Restaurant.Launch;
import com.valbetro.Restaurant.Restaurant;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class IdealRenderTest {
	@Test
	public void renderDrivesTheEngineSurfaceAndFinishesWhenUpdateStops() {
		Restaurant activity = Robolectric.buildActivity(Restaurant.class).setup().get();
		// Cleared after setup so the log holds only the renderer's own calls.
		ShadowLog.clear();
		IdealRender render = new IdealRender();
		render.onSurfaceCreated(null, null);
		render.onSurfaceCreated(null, null);
		render.onSurfaceChanged(null, 800, 480);
		render.onDrawFrame(null);
		assertFalse(activity.isFinishing());
		Ideal.wrap_OnSurfaceDestroyed();
		render.onDrawFrame(null);
		assertTrue(activity.isFinishing());
		// A second onSurfaceCreated first reports the old surface destroyed, and onSurfaceChanged
		// passes format 0. The update returns 1 while a surface exists and 0 after it is
		// destroyed, which is when the activity finishes.
		assertEquals(List.of("wrap_OnSurfaceCreated()", "wrap_OnSurfaceDestroyed()", "wrap_OnSurfaceCreated()",
				"wrap_OnSurfaceChanged(0, 800, 480)", "wrap_AppUpdate() = 1", "wrap_OnSurfaceDestroyed()", "wrap_AppUpdate() = 0"),
				Launch.engineLog());
	}
}
