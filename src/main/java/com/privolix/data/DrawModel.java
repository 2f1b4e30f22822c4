/*
 * Pulls the parser through to the end of the document, gathering the text of the vertices and
 * faces elements. It parses that text into float and short arrays and uploads them as a
 * VertexBuffer and an IndexBuffer. Both buffers are created in the constructor, so a GL context
 * must be current on the calling thread.
 */
package com.privolix.data;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads a model XML, {@code <model><vertices>x y z u v ...</vertices><faces>i j k ...</faces></model>},
 * into a vertex buffer and an index buffer.
 */
public class DrawModel {
	private final VertexBuffer vertexBuffer;
	private final IndexBuffer indexBuffer;
	private final int indexCount;

	public DrawModel(XmlPullParser parser) {
		String vertices = "";
		String faces = "";
		try {
			String tag = null;
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG) {
					// tag holds the last start tag seen and is never reset. All text after
					// <vertices>, up to the next start tag and including whitespace, joins
					// vertices; the split below drops the whitespace.
					tag = parser.getName();
				} else if (event == XmlPullParser.TEXT && "vertices".equals(tag)) {
					vertices += parser.getText();
				} else if (event == XmlPullParser.TEXT && "faces".equals(tag)) {
					faces += parser.getText();
				}
			}
		} catch (XmlPullParserException | IOException e) {
			throw new IllegalStateException("Cannot read model: " + e.getMessage(), e);
		}

		// Splitting runs of whitespace after trim gives one token per number. An empty element
		// yields a single empty token, which parseFloat rejects with NumberFormatException.
		String[] v = vertices.trim().split("\\s+");
		float[] vertexData = new float[v.length];
		for (int i = 0; i < v.length; i++) {
			vertexData[i] = Float.parseFloat(v[i]);
		}
		String[] f = faces.trim().split("\\s+");
		short[] indexData = new short[f.length];
		for (int i = 0; i < f.length; i++) {
			// Indices above 32767 make parseShort throw NumberFormatException.
			indexData[i] = Short.parseShort(f[i]);
		}

		vertexBuffer = new VertexBuffer(vertexData);
		indexBuffer = new IndexBuffer(indexData);
		indexCount = indexData.length;
	}

	public VertexBuffer getVertexBuffer() {
		return vertexBuffer;
	}

	public IndexBuffer getIndexBuffer() {
		return indexBuffer;
	}

	/** The number of indices, three per triangle: what glDrawElements takes as its count. */
	public int getIndexCount() {
		return indexCount;
	}
}
