/*
 * Wraps GLSurfaceView with its two standard constructors and adds a setRenderer overload that
 * accepts only a KRenderer and passes it to the base view.
 */
package com.privolix.hanuman_4d;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class OverGLSurface extends GLSurfaceView {

	public OverGLSurface(Context context) {
		super(context);
		
	}
	
	
	public OverGLSurface(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	
	/**
	 * GLSurfaceView accepts a renderer only once per view; calling this a second time throws
	 * IllegalStateException.
	 */
	public void setRenderer(KRenderer renderer){
		super.setRenderer(renderer);
	}
	
}
