/*
 * Drives MainActivity under Robolectric and inspects the GL calls that ShadowGLDriver records for
 * one frame, which ShadowGLThread renders on demand at a given size. Models are told apart by each
 * glDrawElements index count, and matrices by the order of glUniformMatrix4fv calls. Preferences
 * persist across start() calls within a test, so later steps inherit earlier settings.
 */
package com.privolix.hanuman_4d;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.opengl.GLES20;
import android.os.SystemClock;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import com.privolix.stubs.ShadowGLDriver;
import com.privolix.stubs.ShadowGLDriver.Call;
import com.privolix.stubs.ShadowGLThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	// index counts of the model files
	private static final int SKYBOX = 36, GOD = 30, LARGE = 6, GOD_MORE = 3, JUNGLE_GOD = 9, JUNGLE = 15,
			TEMPLE_GOD = 12, TEMPLE = 18;

	private ActivityController<MainActivity> controller;

	private static SharedPreferences.Editor preferences() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
	}

	private MainActivity start() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		return controller.get();
	}

	private List<Call> frame() {
		return frame(1080, 1920);
	}

	private List<Call> frame(int width, int height) {
		// Cleared first so the list holds only this frame's calls, and copied so the next frame
		// cannot change it.
		ShadowGLDriver.calls.clear();
		ShadowGLThread glThread = Shadow.extract(controller.get().findViewById(R.id.gl_surface));
		glThread.frame(width, height);
		return new ArrayList<>(ShadowGLDriver.calls);
	}

	private static List<Integer> modelCounts(List<Call> calls) {
		List<Integer> counts = new ArrayList<>();
		for (Call call : named(calls, "glDrawElements")) {
			// glDrawElements takes mode, count, type, offset, so index 1 is the count.
			counts.add(call.args()[1]);
		}
		return counts;
	}

	private static List<Call> named(List<Call> calls, String name) {
		List<Call> named = new ArrayList<>();
		for (Call call : calls) {
			if (call.name().equals(name)) {
				named.add(call);
			}
		}
		return named;
	}

	/** The matrix drawn with index i of a frame: 0 the skybox, 1 the first model. */
	private static float[] matrix(List<Call> calls, int i) {
		return named(calls, "glUniformMatrix4fv").get(i).matrix();
	}

	/** The turn about y in a projection times a y rotation, in degrees. */
	private static double angle(float[] m) {
		// For a projection P times a y rotation by θ, m[0] is P00·cosθ and m[8] is P00·sinθ, so
		// atan2 cancels P00. A 30 degree turn gives a ratio of tan 30.
		return Math.toDegrees(Math.atan2(m[8], m[0]));
	}

	@Test
	public void startDrawsSkyboxGodAndParticles() {
		start();
		List<Call> calls = frame();
		assertEquals(Arrays.asList(SKYBOX, GOD), modelCounts(calls));
		List<Call> points = named(calls, "glDrawArrays");
		assertEquals(1, points.size());
		assertEquals(GLES20.GL_POINTS, points.get(0).args()[0]);
		// One particle after the first frame; argument 2 of glDrawArrays is the count.
		assertEquals(1, points.get(0).args()[2]);
	}

	@Test
	public void dragTurnsModelsAndSkyboxTheOtherWay() {
		preferences().putBoolean("rotate", false).commit();
		View view = start().findViewById(R.id.gl_surface);
		assertEquals(0, angle(matrix(frame(), 1)), 1e-3);
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 500, 0));
		// DOWN at x 100 and MOVE at 360 make a 260-pixel drag. It must turn the models by 10
		// degrees and the skybox by -5, half as far the other way.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 360, 520, 0));
		List<Call> calls = frame();
		assertEquals(10, angle(matrix(calls, 1)), 1e-3);
		assertEquals(-5, angle(matrix(calls, 0)), 1e-3);
	}

	@Test
	public void backgroundThreeNarrowsTheSkyboxView() {
		preferences().putString("bg", "3").commit();
		start();
		// m[5] is 1/tan(fovY/2) and is untouched by a y rotation. 25 means a 50 degree view for
		// background 3; 40 means an 80 degree view for background 1.
		assertEquals(1 / Math.tan(Math.toRadians(25)), matrix(frame(), 0)[5], 1e-4);
		preferences().putString("bg", "1").commit();
		start();
		assertEquals(1 / Math.tan(Math.toRadians(40)), matrix(frame(), 0)[5], 1e-4);

		// turning the device keeps one skybox texture, also when the jungle scene replaces it
		preferences().putString("anim", "2").commit();
		start();
		frame();
		int textures = ShadowGLDriver.textures.size();
		// Swapping width and height redraws the same activity at a turned size.
		frame(1920, 1080);
		assertEquals(textures, ShadowGLDriver.textures.size());
	}

	@Test
	public void sceneChoosesModels() {
		String[] anim = {"1", "3", "4", "9"};
		// Value 9 is none of the listed scenes and must fall back to the skybox and GOD, as at a
		// default start.
		List<?>[] expected = {Arrays.asList(SKYBOX, LARGE), Arrays.asList(SKYBOX, TEMPLE_GOD, TEMPLE),
				Arrays.asList(SKYBOX, GOD_MORE), Arrays.asList(SKYBOX, GOD)};
		for (int i = 0; i < anim.length; i++) {
			preferences().putString("anim", anim[i]).commit();
			start();
			assertEquals(expected[i], modelCounts(frame()));
		}
	}

	@Test
	public void rotateTurnsModelsAndSkyboxOverTime() {
		start();
		List<Call> first = frame();
		// Robolectric's SystemClock.sleep advances its simulated clock rather than waiting.
		SystemClock.sleep(20_000);
		List<Call> second = frame();
		// 20 s is a quarter of the models' 80 s turn and a sixth of the skybox's 120 s one
		assertEquals(-90, Math.IEEEremainder(angle(matrix(second, 1)) - angle(matrix(first, 1)), 360), 1e-2);
		assertEquals(60, Math.IEEEremainder(angle(matrix(second, 0)) - angle(matrix(first, 0)), 360), 1e-2);

		preferences().putBoolean("rotate", false).commit();
		start();
		first = frame();
		SystemClock.sleep(20_000);
		second = frame();
		// With rotate off, the matrices must match exactly, compared as strings.
		assertEquals(Arrays.toString(matrix(first, 1)), Arrays.toString(matrix(second, 1)));
		assertEquals(Arrays.toString(matrix(first, 0)), Arrays.toString(matrix(second, 0)));
	}

	@Test
	public void particlesAddOneAFrame() {
		start();
		for (int count = 1; count <= 3; count++) {
			assertEquals(count, named(frame(), "glDrawArrays").get(0).args()[2]);
		}
		preferences().putBoolean("particle", false).commit();
		start();
		// With particles off, no glDrawArrays is issued at all.
		assertEquals(0, named(frame(), "glDrawArrays").size());
	}

	@Test
	public void settingsChoiceShowsBackInTheView() {
		preferences().putString("bg", "1").commit();
		MainActivity activity = start();
		assertEquals(Arrays.asList(SKYBOX, GOD), modelCounts(frame()));

		shadowOf(activity).clickMenuItem(R.id.settings);
		assertEquals(SettingsActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		controller.pause().stop();
		// The settings screen is built directly, and setting the anim list value persists it. The
		// paused activity must show the new scene after restart and resume, without being
		// recreated.
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		((ListPreference) settings.findPreference("anim")).setValue("2");
		settings.finish();
		controller.restart().resume();

		List<Call> calls = frame();
		assertEquals(Arrays.asList(SKYBOX, JUNGLE_GOD, JUNGLE), modelCounts(calls));
		// Background 1 alone gave 80 degrees, but with the jungle scene the skybox view is 50
		// degrees.
		assertEquals(1 / Math.tan(Math.toRadians(25)), matrix(calls, 0)[5], 1e-4);
	}
}
