/*
 * Loads a drawable into a 2D texture. A GL name is made first, the bitmap is decoded at its file
 * size and uploaded as level 0. Mipmaps are then generated and the binding is reset to 0.
 */
package com.privolix.util;

import static android.opengl.GLES20.GL_LINEAR;
import static android.opengl.GLES20.GL_LINEAR_MIPMAP_LINEAR;
import static android.opengl.GLES20.GL_TEXTURE_2D;
import static android.opengl.GLES20.GL_TEXTURE_MAG_FILTER;
import static android.opengl.GLES20.GL_TEXTURE_MIN_FILTER;
import static android.opengl.GLES20.glBindTexture;
import static android.opengl.GLES20.glDeleteTextures;
import static android.opengl.GLES20.glGenTextures;
import static android.opengl.GLES20.glGenerateMipmap;
import static android.opengl.GLES20.glTexParameteri;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;
import android.util.Log;

public class TextureHelper {
	private static final String TAG = "TextureHelper";

	/**
	 * Decodes a drawable, unscaled, into a new mipmapped GL texture; returns its id, or 0 when
	 * the resource does not decode.
	 */
	public static int loadTexture(Context context, int resourceId) {
		final int[] textureObjectIds = new int[1];
		glGenTextures(1, textureObjectIds, 0);

		final BitmapFactory.Options options = new BitmapFactory.Options();
		// Without this, density scaling would change the bitmap's pixel size; GLES 2 without
		// extensions mipmaps only power-of-two sizes.
		options.inScaled = false;
		final Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId, options);
		if (bitmap == null) {
			Log.w(TAG, "Resource " + resourceId + " could not be decoded.");
			// The name was already generated, so it is deleted rather than left behind.
			glDeleteTextures(1, textureObjectIds, 0);
			return 0;
		}

		glBindTexture(GL_TEXTURE_2D, textureObjectIds[0]);
		glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR_MIPMAP_LINEAR);
		glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
		GLUtils.texImage2D(GL_TEXTURE_2D, 0, bitmap, 0);
		// texImage2D has copied the pixels into GL, so the bitmap's memory can be released at
		// once.
		bitmap.recycle();
		// The min filter samples mipmaps, and without them the texture would be incomplete.
		glGenerateMipmap(GL_TEXTURE_2D);
		glBindTexture(GL_TEXTURE_2D, 0);
		return textureObjectIds[0];
	}
}
