package com.privolix.stubs;

import android.opengl.GLSurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLSurfaceView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for GLSurfaceView's GL thread and its EGL surface, which the host cannot give: it keeps
 * the renderer and the queued events, and frame() plays one pass of the GL thread.
 */
@Implements(GLSurfaceView.class)
public class ShadowGLThread extends ShadowGLSurfaceView {
	private GLSurfaceView.Renderer renderer;
	private final List<Runnable> events = new ArrayList<>();
	private boolean hasSurface;
	private int width, height;

	@Implementation
	protected void setRenderer(GLSurfaceView.Renderer renderer) {
		this.renderer = renderer;
	}

	@Implementation
	protected void queueEvent(Runnable event) {
		events.add(event);
	}

	@Implementation
	@Override
	protected void onPause() {
		// Only clears the flag, so the next frame() calls onSurfaceCreated again; the real
		// GLSurfaceView also pauses its GL thread.
		hasSurface = false;
	}

	/** One pass of the GL thread on a surface of this size; a new size keeps the GL context. */
	public void frame(int width, int height) {
		if (!hasSurface) {
			renderer.onSurfaceCreated(null, null);
		}
		if (!hasSurface || width != this.width || height != this.height) {
			renderer.onSurfaceChanged(null, width, height);
			hasSurface = true;
			this.width = width;
			this.height = height;
		}
		for (Runnable event : events) {
			event.run();
		}
		events.clear();
		renderer.onDrawFrame(null);
	}
}
