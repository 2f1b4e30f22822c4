package com.privolix.stubs;

import android.opengl.GLES20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowGLES20;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the GL driver: hands out buffer ids, keeps the textures not yet deleted and records,
 * in order, the texture binds, draws and matrix uniforms, so a run can print a frame and a test can
 * read it.
 */
@Implements(GLES20.class)
public class ShadowGLDriver extends ShadowGLES20 {
	/** One recorded call: its name, its int arguments, and a matrix's 16 values. */
	public record Call(String name, int[] args, float[] matrix) {
		@Override
		public String toString() {
			return name + " " + Arrays.toString(args) + (matrix == null ? "" : " " + Arrays.toString(matrix));
		}
	}

	public static final List<Call> calls = new ArrayList<>();
	public static final Set<Integer> textures = new HashSet<>();
	private static int bufferCount;

	@Resetter
	public static void reset() {
		calls.clear();
		textures.clear();
		bufferCount = 0;
	}

	@Implementation
	protected static void glGenTextures(int n, int[] ids, int offset) {
		ShadowGLES20.glGenTextures(n, ids, offset);
		for (int i = 0; i < n; i++) {
			textures.add(ids[offset + i]);
		}
	}

	@Implementation
	protected static void glDeleteTextures(int n, int[] ids, int offset) {
		for (int i = 0; i < n; i++) {
			textures.remove(ids[offset + i]);
		}
	}

	@Implementation
	protected static void glGenBuffers(int n, int[] buffers, int offset) {
		for (int i = 0; i < n; i++) {
			// Ids count up from 1 with each call; real GL only promises names that are not in use.
			buffers[offset + i] = ++bufferCount;
		}
	}

	@Implementation
	protected static void glBindTexture(int target, int texture) {
		calls.add(new Call("glBindTexture", new int[] {target, texture}, null));
	}

	@Implementation
	protected static void glDrawElements(int mode, int count, int type, int offset) {
		calls.add(new Call("glDrawElements", new int[] {mode, count, type, offset}, null));
	}

	@Implementation
	protected static void glDrawArrays(int mode, int first, int count) {
		calls.add(new Call("glDrawArrays", new int[] {mode, first, count}, null));
	}

	@Implementation
	protected static void glUniformMatrix4fv(int location, int count, boolean transpose, float[] value, int offset) {
		// Keeps only the first of count matrices and ignores transpose, whereas GL ES 2.0 loads
		// count matrices and raises GL_INVALID_VALUE when transpose is true.
		calls.add(new Call("glUniformMatrix4fv", new int[] {location}, Arrays.copyOfRange(value, offset, offset + 16)));
	}
}
