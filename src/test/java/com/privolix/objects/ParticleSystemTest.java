/*
 * Three adds into a system of capacity 2 must draw 2 points. draw issues only glDrawArrays, so the
 * last recorded call holds the count at argument 2.
 */
package com.privolix.objects;

import static org.junit.Assert.assertEquals;

import com.privolix.stubs.ShadowGLDriver;
import com.privolix.util.Geometry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParticleSystemTest {

	@Test
	public void countStaysAtTheMaximum() {
		ParticleSystem particleSystem = new ParticleSystem(2);
		for (int i = 0; i < 3; i++) {
			particleSystem.addParticle(new Geometry.Point(0f, 0f, 0f), 0, new Geometry.Vector(0f, -1f, 0f), i);
		}
		particleSystem.draw();
		assertEquals(2, ShadowGLDriver.calls.get(ShadowGLDriver.calls.size() - 1).args()[2]);
	}
}
