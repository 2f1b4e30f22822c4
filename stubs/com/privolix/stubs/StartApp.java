package com.privolix.stubs;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.privolix.hanuman_4d.MainActivity;
import com.privolix.hanuman_4d.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's part of a start: stores the system properties bg, anim, rotate and particle as the
 * settings screen does, starts the main activity and prints what each of a few frames draws.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		SharedPreferences.Editor preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
		for (String key : new String[] {"bg", "anim"}) {
			if (System.getProperty(key) != null) {
				preferences.putString(key, System.getProperty(key));
			}
		}
		for (String key : new String[] {"rotate", "particle"}) {
			if (System.getProperty(key) != null) {
				preferences.putBoolean(key, Boolean.parseBoolean(System.getProperty(key)));
			}
		}
		preferences.commit();

		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowGLThread glThread = Shadow.extract(activity.findViewById(R.id.gl_surface));
		for (int frame = 1; frame <= 3; frame++) {
			ShadowGLDriver.calls.clear();
			glThread.frame(1080, 1920);
			System.out.println("frame " + frame + ":");
			List<Integer> textures = new ArrayList<>();
			for (ShadowGLDriver.Call call : ShadowGLDriver.calls) {
				if (call.name().equals("glBindTexture")) {
					// binding 0 ends a texture load
					if (call.args()[1] == 0) {
						textures.clear();
					} else {
						textures.add(call.args()[1]);
					}
				} else if (call.name().startsWith("glDraw")) {
					int count = call.name().equals("glDrawElements") ? call.args()[1] : call.args()[2];
					// GL_POINTS is 0, so every other mode, lines and strips included, prints as
					// GL_TRIANGLES.
					System.out.println("  " + call.name() + (call.args()[0] == 0 ? " GL_POINTS" : " GL_TRIANGLES")
							+ " count " + count + " textures " + textures);
					textures.clear();
				}
			}
		}
	}
}
