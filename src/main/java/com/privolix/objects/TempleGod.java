/*
 * Loads a mesh from an XML resource with DrawModel and draws it with OpenGL ES 2.0 as triangles
 * taken from an index buffer. The constructor stores the model's vertex buffer, index buffer and
 * index count, none of which change later. Callers must run bindData with the active JaganathSP
 * before draw, since draw relies on the attribute pointers bindData sets.
 */
package com.privolix.objects;

import android.content.Context;
import android.opengl.GLES20;

import com.privolix.data.DrawModel;
import com.privolix.data.IndexBuffer;
import com.privolix.data.VertexBuffer;
import com.privolix.hanuman_4d.R;
import com.privolix.programs.JaganathSP;

public class TempleGod {
	private static final int POSITION_DATA_SIZE = 3;
	private static final int TEXTURE_COORDINATE_DATA_SIZE = 2;
	// bytes per vertex: 3 position floats + 2 texture floats
	private static final int STRIDE = 20;
	final int[] vbo = new int[2];
	private final VertexBuffer mVertexPackBuffer;
	private final IndexBuffer mIndex;
	private DrawModel model;
	private final int mPositionOffset;

	private final int mTextureOffset;

	private int mIndexCount;

	/**
	 * Initialize the model data.
	 * @param context used to load the model XML
	 */
	public TempleGod(Context context) {
		mPositionOffset = 0;
		// Texture coordinates start 12 bytes in, after three 4-byte position floats, leaving 8
		// bytes for the pair within the 20-byte stride.
		mTextureOffset = 12;
		model =new DrawModel(context.getResources().getXml(R.xml.temple_god));
		mVertexPackBuffer = model.getVertexBuffer();
		mIndex = model.getIndexBuffer();
		mIndexCount = model.getIndexCount();
	}
	
	public void bindData(JaganathSP sp) {
		// Bind Vertex Buffer
		mVertexPackBuffer.setVertexAttribPointer(mPositionOffset,
				sp.getPositionAttributeLocation(),
				POSITION_DATA_SIZE,
				STRIDE);
		mVertexPackBuffer.setVertexAttribPointer(mTextureOffset,
				sp.getTextureCoordinateAttributeLocation(),
				TEXTURE_COORDINATE_DATA_SIZE,
				STRIDE);
		
		
	}


	/**
	 * Draw the god model.
	 */
	public void draw() {
		// Bind Index Buffer
		GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER,
				mIndex.getBufferId());
		// With GL_TRIANGLES, every three indices make one triangle, so 90 indices draw 30,
		// starting at byte 0 of the bound buffer.
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, mIndexCount,
				GLES20.GL_UNSIGNED_SHORT, 0);

		GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
	}
	
}
