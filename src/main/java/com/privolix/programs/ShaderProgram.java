/*
 * Builds and links a GL program in the constructor, which runs before subclass constructors, so
 * they can look up locations in it. Any read, compile or link failure throws IllegalStateException
 * with the GL info log or the resource id. useProgram selects the program for later uniform calls
 * and draws.
 */
package com.privolix.programs;

import static android.opengl.GLES20.GL_COMPILE_STATUS;
import static android.opengl.GLES20.GL_FRAGMENT_SHADER;
import static android.opengl.GLES20.GL_LINK_STATUS;
import static android.opengl.GLES20.GL_VERTEX_SHADER;
import static android.opengl.GLES20.glAttachShader;
import static android.opengl.GLES20.glCompileShader;
import static android.opengl.GLES20.glCreateProgram;
import static android.opengl.GLES20.glCreateShader;
import static android.opengl.GLES20.glGetProgramInfoLog;
import static android.opengl.GLES20.glGetProgramiv;
import static android.opengl.GLES20.glGetShaderInfoLog;
import static android.opengl.GLES20.glGetShaderiv;
import static android.opengl.GLES20.glLinkProgram;
import static android.opengl.GLES20.glShaderSource;
import static android.opengl.GLES20.glUseProgram;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * Reads, compiles and links a vertex and a fragment shader from res/raw into one program.
 */
abstract class ShaderProgram {
	protected final int program;

	protected ShaderProgram(Context context, int vertexShaderResourceId, int fragmentShaderResourceId) {
		program = glCreateProgram();
		// Each shader is read and compiled before it is attached; a compile error throws before
		// linking is tried.
		glAttachShader(program, compileShader(GL_VERTEX_SHADER, readText(context, vertexShaderResourceId)));
		glAttachShader(program, compileShader(GL_FRAGMENT_SHADER, readText(context, fragmentShaderResourceId)));
		glLinkProgram(program);
		final int[] status = new int[1];
		glGetProgramiv(program, GL_LINK_STATUS, status, 0);
		// A status of 0 means the link failed, for example when vertex and fragment shaders
		// disagree on a varying.
		if (status[0] == 0) {
			throw new IllegalStateException("Program did not link: " + glGetProgramInfoLog(program));
		}
	}

	private static int compileShader(int type, String source) {
		final int shader = glCreateShader(type);
		glShaderSource(shader, source);
		glCompileShader(shader);
		final int[] status = new int[1];
		glGetShaderiv(shader, GL_COMPILE_STATUS, status, 0);
		if (status[0] == 0) {
			throw new IllegalStateException("Shader did not compile: " + glGetShaderInfoLog(shader));
		}
		return shader;
	}

	private static String readText(Context context, int resourceId) {
		try (InputStream input = context.getResources().openRawResource(resourceId)) {
			// The \A delimiter matches only the start of input, so next() returns the whole file
			// as one token; an empty resource makes next() throw NoSuchElementException.
			return new Scanner(input, "UTF-8").useDelimiter("\\A").next();
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read shader " + resourceId, e);
		}
	}

	public void useProgram() {
		glUseProgram(program);
	}
}
