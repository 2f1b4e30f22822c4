/*
 * Delegates to android.opengl.Matrix.perspectiveM at offset 0, so m needs 16 floats; the angle is
 * the vertical field of view.
 */
package com.privolix.util;

import android.opengl.Matrix;

public class MatrixHelper {
	/**
	 * A column-major perspective projection that maps view depth -near to -1 and -far to +1.
	 */
	public static void perspectiveM(float[] m, float yFovInDegrees, float aspect, float near, float far) {
		Matrix.perspectiveM(m, 0, yFovInDegrees, aspect, near, far);
	}
}
