uniform mat4 u_Matrix;

attribute vec4 a_Position;
attribute vec2 a_TextureCoordinates;

varying vec2 v_TextureCoordinates;

void main()
{
	v_TextureCoordinates = a_TextureCoordinates;
	gl_Position = u_Matrix * a_Position;
	// At the far end of the depth range, so it never hides a model drawn after it.
	gl_Position.z = gl_Position.w * 0.99999;
}
