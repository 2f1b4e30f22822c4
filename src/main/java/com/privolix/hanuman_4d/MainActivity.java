/*
 * Sets up a GLES 2 surface with a KRenderer and forwards touch drags and pause/resume to it. Touch
 * deltas are measured on the UI thread and handed to the renderer on the GL thread through
 * queueEvent.
 */
package com.privolix.hanuman_4d;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the OverGLSurface with a KRenderer; a sideways drag turns the scene, the menu opens the
 * settings.
 */
public class MainActivity extends Activity {

	private OverGLSurface glSurfaceView;

	private float previousX;
	private float previousY;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		glSurfaceView = findViewById(R.id.gl_surface);
		// Must come before setRenderer; GLSurfaceView throws IllegalStateException when it is
		// called after.
		glSurfaceView.setEGLContextClientVersion(2);
		final KRenderer renderer = new KRenderer(this);
		glSurfaceView.setRenderer(renderer);

		glSurfaceView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					final float deltaX = event.getX() - previousX;
					final float deltaY = event.getY() - previousY;
					// The deltas are copied into finals and applied on the GL thread, so renderer
					// state changes only there.
					glSurfaceView.queueEvent(new Runnable() {
						@Override
						public void run() {
							renderer.handleTouchDrag(deltaX, deltaY);
						}
					});
				}
				// Updated on every action, DOWN included, so the first MOVE measures from the
				// touch-down point: DOWN at x 100, then MOVE at 360, gives deltaX 260.
				previousX = event.getX();
				previousY = event.getY();
				return true;
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		glSurfaceView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		glSurfaceView.onResume();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item opens the settings, whatever its id.
		startActivity(new Intent(this, SettingsActivity.class));
		return true;
	}
}
