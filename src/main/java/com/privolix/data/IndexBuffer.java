/*
 * Generates one GL buffer name and copies the indices into a native-order direct buffer. It
 * uploads them once as static element data and leaves no element buffer bound.
 */
package com.privolix.data;

import static android.opengl.GLES20.GL_ELEMENT_ARRAY_BUFFER;
import static android.opengl.GLES20.GL_STATIC_DRAW;
import static android.opengl.GLES20.glBindBuffer;
import static android.opengl.GLES20.glBufferData;
import static android.opengl.GLES20.glGenBuffers;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

/**
 * A GL element array buffer of 16-bit indices.
 */
public class IndexBuffer {
	private final int bufferId;

	public IndexBuffer(short[] indexData) {
		final int[] buffers = new int[1];
		glGenBuffers(1, buffers, 0);
		bufferId = buffers[0];

		ShortBuffer data = ByteBuffer.allocateDirect(indexData.length * 2)
				.order(ByteOrder.nativeOrder()).asShortBuffer().put(indexData);
		// put left the position at the end, and glBufferData reads from the position, so it is
		// rewound. The size is capacity times 2 bytes: 36 indices give 72.
		data.position(0);

		glBindBuffer(GL_ELEMENT_ARRAY_BUFFER, bufferId);
		glBufferData(GL_ELEMENT_ARRAY_BUFFER, data.capacity() * 2, data, GL_STATIC_DRAW);
		glBindBuffer(GL_ELEMENT_ARRAY_BUFFER, 0);
	}

	public int getBufferId() {
		return bufferId;
	}
}
