/*
 * Holds the particle program's locations and sets its matrix, current time and point texture in
 * one call. The four attribute getters are what ParticleSystem.bindData reads to point its
 * interleaved buffer at the shader.
 */
package com.privolix.programs;

import static android.opengl.GLES20.GL_TEXTURE0;
import static android.opengl.GLES20.GL_TEXTURE_2D;
import static android.opengl.GLES20.glActiveTexture;
import static android.opengl.GLES20.glBindTexture;
import static android.opengl.GLES20.glGetAttribLocation;
import static android.opengl.GLES20.glGetUniformLocation;
import static android.opengl.GLES20.glUniform1f;
import static android.opengl.GLES20.glUniform1i;
import static android.opengl.GLES20.glUniformMatrix4fv;

import android.content.Context;

import com.privolix.hanuman_4d.R;

/**
 * Draws particles as textured points, each moved along its direction for the time since it started.
 */
public class ParticleSP extends ShaderProgram {
	private final int uMatrixLocation;
	private final int uTimeLocation;
	private final int uTextureUnitLocation;
	private final int aPositionLocation;
	private final int aColorLocation;
	private final int aDirectionVectorLocation;
	private final int aParticleStartTimeLocation;

	public ParticleSP(Context context) {
		super(context, R.raw.particle_vertex_shader, R.raw.particle_fragment_shader);
		uMatrixLocation = glGetUniformLocation(program, "u_Matrix");
		uTimeLocation = glGetUniformLocation(program, "u_Time");
		uTextureUnitLocation = glGetUniformLocation(program, "u_TextureUnit");
		aPositionLocation = glGetAttribLocation(program, "a_Position");
		aColorLocation = glGetAttribLocation(program, "a_Color");
		aDirectionVectorLocation = glGetAttribLocation(program, "a_DirectionVector");
		aParticleStartTimeLocation = glGetAttribLocation(program, "a_ParticleStartTime");
	}

	public void setUniforms(float[] matrix, float elapsedTime, int textureId) {
		glUniformMatrix4fv(uMatrixLocation, 1, false, matrix, 0);
		// elapsedTime must run on the same clock as the start times given to
		// ParticleSystem.addParticle, since each particle moves for their difference. A particle
		// started at 2.0 and drawn at 3.5 has moved for 1.5.
		glUniform1f(uTimeLocation, elapsedTime);
		// Unit 0 is also used by the other programs, so the particle texture is rebound here
		// before each draw.
		glActiveTexture(GL_TEXTURE0);
		glBindTexture(GL_TEXTURE_2D, textureId);
		glUniform1i(uTextureUnitLocation, 0);
	}

	public int getPositionAttributeLocation() {
		return aPositionLocation;
	}

	public int getColorAttributeLocation() {
		return aColorLocation;
	}

	public int getDirectionVectorAttributeLocation() {
		return aDirectionVectorLocation;
	}

	public int getParticleStartTimeAttributeLocation() {
		return aParticleStartTimeLocation;
	}
}
