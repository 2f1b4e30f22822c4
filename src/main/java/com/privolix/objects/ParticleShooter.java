/*
 * For each particle, turns a fixed base direction by random Euler angles and scales it by a random
 * factor. It then hands position, colour, velocity and time to a ParticleSystem, reusing the
 * scratch matrix and vectors every time.
 */
package com.privolix.objects;

import android.opengl.Matrix;

import com.privolix.util.Geometry;

import java.util.Random;

/**
 * Emits particles from one position, each in the shooter's direction turned and scaled at random.
 */
public class ParticleShooter {
	private final Geometry.Point position;
	private final int color;
	private final float angleVariance;
	private final float speedVariance;

	private final Random random = new Random();
	private final float[] rotationMatrix = new float[16];
	/**
	 * The fourth component stays 0, so multiplyMV applies only the rotation part of the matrix.
	 */
	private final float[] directionVector = new float[4];
	private final float[] resultVector = new float[4];

	public ParticleShooter(Geometry.Point position, Geometry.Vector direction, int color,
			float angleVarianceInDegrees, float speedVariance) {
		this.position = position;
		this.color = color;
		this.angleVariance = angleVarianceInDegrees;
		this.speedVariance = speedVariance;
		directionVector[0] = direction.x;
		directionVector[1] = direction.y;
		directionVector[2] = direction.z;
	}

	public void addParticles(ParticleSystem particleSystem, float currentTime, int count) {
		for (int i = 0; i < count; i++) {
			// Each angle lies in [-variance/2, variance/2): with 10 degrees, from -5 up to 5.
			Matrix.setRotateEulerM(rotationMatrix, 0,
					(random.nextFloat() - 0.5f) * angleVariance,
					(random.nextFloat() - 0.5f) * angleVariance,
					(random.nextFloat() - 0.5f) * angleVariance);
			Matrix.multiplyMV(resultVector, 0, rotationMatrix, 0, directionVector, 0);
			// Speed only grows, by a factor in [1, 1 + speedVariance): from 1 to 1.5 for 0.5.
			float speedAdjustment = 1f + random.nextFloat() * speedVariance;
			particleSystem.addParticle(position, color, new Geometry.Vector(
					resultVector[0] * speedAdjustment,
					resultVector[1] * speedAdjustment,
					resultVector[2] * speedAdjustment), currentTime);
		}
	}
}
