precision mediump float;

uniform sampler2D u_Texture;
uniform sampler2D u_Alpha;

varying vec2 v_TextureCoordinates;

void main()
{
	// Drawn without blending: the alpha map cuts the shape out.
	if (texture2D(u_Alpha, v_TextureCoordinates).r < 0.5)
		discard;
	gl_FragColor = texture2D(u_Texture, v_TextureCoordinates);
}
