/*
 * Packs each particle as ten floats into a fixed direct buffer used as a ring. It points the
 * particle program's attributes straight at that client memory and draws every filled slot as a
 * point.
 */
package com.privolix.objects;

import static android.opengl.GLES20.GL_FLOAT;
import static android.opengl.GLES20.GL_POINTS;
import static android.opengl.GLES20.glDrawArrays;
import static android.opengl.GLES20.glEnableVertexAttribArray;
import static android.opengl.GLES20.glVertexAttribPointer;

import android.graphics.Color;

import com.privolix.programs.ParticleSP;
import com.privolix.util.Geometry;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Holds up to a maximum of particles; past it, a new particle replaces the oldest.
 */
public class ParticleSystem {
	// x y z, r g b, direction x y z, start time
	private static final int TOTAL_COMPONENT_COUNT = 10;
	/**
	 * Stride is in bytes, 10 × 4 = 40. The offsets given to setVertexAttribPointer count floats,
	 * since they set a FloatBuffer position.
	 */
	private static final int STRIDE = TOTAL_COMPONENT_COUNT * 4;

	private final FloatBuffer particles;
	private final int maxParticleCount;
	private int currentParticleCount;
	private int nextParticle;

	public ParticleSystem(int maxParticleCount) {
		particles = ByteBuffer.allocateDirect(maxParticleCount * STRIDE)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		this.maxParticleCount = maxParticleCount;
	}

	public void addParticle(Geometry.Point position, int color, Geometry.Vector direction, float startTime) {
		// Slots are overwritten in place: with a maximum of 2, adds go to slots 0, 1, 0 and the
		// count stops at 2. Colour channels are scaled from 0..255 to 0..1.
		particles.position(nextParticle * TOTAL_COMPONENT_COUNT);
		particles.put(new float[] {position.x, position.y, position.z,
				Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f,
				direction.x, direction.y, direction.z, startTime});
		nextParticle = (nextParticle + 1) % maxParticleCount;
		currentParticleCount = Math.min(currentParticleCount + 1, maxParticleCount);
	}

	public void bindData(ParticleSP sp) {
		setVertexAttribPointer(0, sp.getPositionAttributeLocation(), 3);
		setVertexAttribPointer(3, sp.getColorAttributeLocation(), 3);
		setVertexAttribPointer(6, sp.getDirectionVectorAttributeLocation(), 3);
		setVertexAttribPointer(9, sp.getParticleStartTimeAttributeLocation(), 1);
	}

	private void setVertexAttribPointer(int dataOffset, int attributeLocation, int componentCount) {
		particles.position(dataOffset);
		// The buffer is read from its current position, so the position set just above selects the
		// attribute. Client arrays are read only while no array buffer is bound, and VertexBuffer
		// leaves that binding at 0.
		glVertexAttribPointer(attributeLocation, componentCount, GL_FLOAT, false, STRIDE, particles);
		glEnableVertexAttribArray(attributeLocation);
	}

	public void draw() {
		// After wrapping, slot order is not age order; each point carries its own start time.
		glDrawArrays(GL_POINTS, 0, currentParticleCount);
	}
}
