/*
 * Keeps the skybox program's matrix, texture and attribute locations and sets matrix and texture
 * in one call. As with the other programs, it must be in use before setUniforms.
 */
package com.privolix.programs;

import static android.opengl.GLES20.GL_TEXTURE0;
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
 * Draws the skybox with its one 2D texture, at the far end of the depth range.
 */
public class SkyboxSP extends ShaderProgram {
	private final int uMatrixLocation;
	private final int uTextureUnitLocation;
	private final int aPositionLocation;
	private final int aTextureCoordinatesLocation;

	public SkyboxSP(Context context) {
		super(context, R.raw.skybox_vertex_shader, R.raw.skybox_fragment_shader);
		uMatrixLocation = glGetUniformLocation(program, "u_Matrix");
		uTextureUnitLocation = glGetUniformLocation(program, "u_TextureUnit");
		// Fetched once; -1 means the linked program does not use that attribute.
		aPositionLocation = glGetAttribLocation(program, "a_Position");
		aTextureCoordinatesLocation = glGetAttribLocation(program, "a_TextureCoordinates");
	}

	public void setUniforms(float[] matrix, int textureId) {
		// Column-major and untransposed, as GLES 2 requires.
		glUniformMatrix4fv(uMatrixLocation, 1, false, matrix, 0);
		// Rebinds unit 0 on every call, since the model and particle programs bind their own
		// textures to the same unit.
		glActiveTexture(GL_TEXTURE0);
		glBindTexture(GL_TEXTURE_2D, textureId);
		glUniform1i(uTextureUnitLocation, 0);
	}

	public int getPositionAttributeLocation() {
		return aPositionLocation;
	}

	public int getTextureCoordinateAttributeLocation() {
		return aTextureCoordinatesLocation;
	}
}
