/*
 * Uploads a float array once as static GL array data and later points shader attributes into it.
 * Each method binds the buffer only for its own calls, then restores binding 0.
 */
package com.privolix.data;

import static android.opengl.GLES20.GL_ARRAY_BUFFER;
import static android.opengl.GLES20.GL_FLOAT;
import static android.opengl.GLES20.GL_STATIC_DRAW;
import static android.opengl.GLES20.glBindBuffer;
import static android.opengl.GLES20.glBufferData;
import static android.opengl.GLES20.glEnableVertexAttribArray;
import static android.opengl.GLES20.glGenBuffers;
import static android.opengl.GLES20.glVertexAttribPointer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * A GL array buffer of interleaved vertex data.
 */
public class VertexBuffer {
	private final int bufferId;

	public VertexBuffer(float[] vertexData) {
		final int[] buffers = new int[1];
		glGenBuffers(1, buffers, 0);
		bufferId = buffers[0];

		FloatBuffer data = ByteBuffer.allocateDirect(vertexData.length * 4)
				.order(ByteOrder.nativeOrder()).asFloatBuffer().put(vertexData);
		// Rewound because put moved the position to the end and glBufferData reads from it; the
		// byte size is capacity times 4.
		data.position(0);

		glBindBuffer(GL_ARRAY_BUFFER, bufferId);
		glBufferData(GL_ARRAY_BUFFER, data.capacity() * 4, data, GL_STATIC_DRAW);
		glBindBuffer(GL_ARRAY_BUFFER, 0);
	}

	/**
	 * Points the attribute at this buffer, dataOffset and stride in bytes, and enables it.
	 */
	public void setVertexAttribPointer(int dataOffset, int attributeLocation, int componentCount, int stride) {
		glBindBuffer(GL_ARRAY_BUFFER, bufferId);
		// With the buffer bound, the last argument is a byte offset into it. For DrawModel's x y z
		// u v layout, stride is 20, position is at offset 0 and texture coordinates at 12. The
		// attribute keeps this buffer after the unbind.
		glVertexAttribPointer(attributeLocation, componentCount, GL_FLOAT, false, stride, dataOffset);
		glEnableVertexAttribArray(attributeLocation);
		glBindBuffer(GL_ARRAY_BUFFER, 0);
	}
}
