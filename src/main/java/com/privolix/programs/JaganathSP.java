/*
 * Looks up the model program's locations once after linking. It sets the matrix and two textures
 * on separate units so both samplers are bound together. useProgram must be called first, because
 * glUniform calls apply to the program in use.
 */
package com.privolix.programs;

import static android.opengl.GLES20.GL_TEXTURE0;
import static android.opengl.GLES20.GL_TEXTURE1;
import static android.opengl.GLES20.GL_TEXTURE_2D;
import static android.opengl.GLES20.glActiveTexture;
import static android.opengl.GLES20.glBindTexture;
import static android.opengl.GLES20.glGetAttribLocation;
import static android.opengl.GLES20.glGetUniformLocation;
import static android.opengl.GLES20.glUniform1i;
import static android.opengl.GLES20.glUniformMatrix4fv;

import android.content.Context;

import com.privolix.hanuman_4d.R;

/**
 * Draws a model with a colour texture, cut out by the red channel of an alpha texture.
 */
public class JaganathSP extends ShaderProgram {
	private final int uMVPLocation;
	private final int uTextureLocation;
	private final int uAlphaLocation;
	private final int aPositionLocation;
	private final int aTextureCoordinatesLocation;

	public JaganathSP(Context context) {
		super(context, R.raw.jaganath_vertex_shader, R.raw.jaganath_fragment_shader);
		// A name that is not active in the linked shaders gives -1, and GL ignores uniform calls
		// at -1.
		uMVPLocation = glGetUniformLocation(program, "u_MVP");
		uTextureLocation = glGetUniformLocation(program, "u_Texture");
		uAlphaLocation = glGetUniformLocation(program, "u_Alpha");
		aPositionLocation = glGetAttribLocation(program, "a_Position");
		aTextureCoordinatesLocation = glGetAttribLocation(program, "a_TextureCoordinates");
	}

	public void setMVP(float[] matrix) {
		// GLES 2 requires transpose false; the array is read as column-major, as
		// android.opengl.Matrix builds it.
		glUniformMatrix4fv(uMVPLocation, 1, false, matrix, 0);
	}

	public void setTexture(int textureId) {
		glActiveTexture(GL_TEXTURE0);
		glBindTexture(GL_TEXTURE_2D, textureId);
		glUniform1i(uTextureLocation, 0);
	}

	public void setAlpha(int textureId) {
		glActiveTexture(GL_TEXTURE1);
		glBindTexture(GL_TEXTURE_2D, textureId);
		// The sampler gets the unit number 1, not the texture id.
		glUniform1i(uAlphaLocation, 1);
	}

	public int getPositionAttributeLocation() {
		return aPositionLocation;
	}

	public int getTextureCoordinateAttributeLocation() {
		return aTextureCoordinatesLocation;
	}
}
