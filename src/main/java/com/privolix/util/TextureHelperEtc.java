/*
 * Creates and binds a texture with linear filters and lets ETC1Util upload the PKM data as level
 * 0. The finally block unbinds on success and failure alike; an unreadable file deletes the
 * texture and returns 0.
 */
package com.privolix.util;

import static android.opengl.GLES20.GL_LINEAR;
import static android.opengl.GLES20.GL_RGB;
import static android.opengl.GLES20.GL_TEXTURE_2D;
import static android.opengl.GLES20.GL_TEXTURE_MAG_FILTER;
import static android.opengl.GLES20.GL_TEXTURE_MIN_FILTER;
import static android.opengl.GLES20.GL_UNSIGNED_SHORT_5_6_5;
import static android.opengl.GLES20.glBindTexture;
import static android.opengl.GLES20.glDeleteTextures;
import static android.opengl.GLES20.glGenTextures;
import static android.opengl.GLES20.glTexParameteri;

import android.content.Context;
import android.opengl.ETC1Util;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class TextureHelperEtc {
	private static final String TAG = "TextureHelperEtc";

	/**
	 * Reads an ETC1 PKM file from res/raw into a new GL texture, as RGB 565 where ETC1 is not
	 * supported; returns its id, or 0 when the resource is not a PKM file.
	 */
	public static int loadTexture(Context context, int resourceId) {
		final int[] textureObjectIds = new int[1];
		glGenTextures(1, textureObjectIds, 0);
		glBindTexture(GL_TEXTURE_2D, textureObjectIds[0]);
		// Linear, not mipmapped, because only level 0 is loaded.
		glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
		glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);

		try (InputStream input = context.getResources().openRawResource(resourceId)) {
			// ETC1Util uploads the compressed data when the device supports ETC1; otherwise it
			// decodes it and uploads GL_RGB with the 5_6_5 type given here. A header that is not
			// PKM makes it throw IOException.
			ETC1Util.loadTexture(GL_TEXTURE_2D, 0, 0, GL_RGB, GL_UNSIGNED_SHORT_5_6_5, input);
		} catch (IOException e) {
			Log.w(TAG, "Resource " + resourceId + " is not an ETC1 texture: " + e.getMessage());
			glDeleteTextures(1, textureObjectIds, 0);
			return 0;
		} finally {
			glBindTexture(GL_TEXTURE_2D, 0);
		}
		return textureObjectIds[0];
	}
}
