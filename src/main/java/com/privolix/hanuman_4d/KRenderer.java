package com.privolix.hanuman_4d;

import static android.opengl.GLES20.GL_BLEND;
import static android.opengl.GLES20.GL_ONE;
import static android.opengl.GLES20.glBlendFunc;
import static android.opengl.GLES20.glClear;
import static android.opengl.GLES20.glClearColor;
import static android.opengl.GLES20.glDepthMask;
import static android.opengl.GLES20.glDisable;
import static android.opengl.GLES20.glEnable;
import static android.opengl.GLES20.glViewport;

import android.content.Context;
import android.graphics.Color;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.privolix.objects.God;
import com.privolix.objects.GodMore;
import com.privolix.objects.Jungle;
import com.privolix.objects.JungleGod;
import com.privolix.objects.Large;
import com.privolix.objects.ParticleShooter;
import com.privolix.objects.ParticleSystem;
import com.privolix.objects.Skybox;
import com.privolix.objects.Temple;
import com.privolix.objects.TempleGod;
import com.privolix.programs.JaganathSP;
import com.privolix.programs.ParticleSP;
import com.privolix.programs.SkyboxSP;
import com.privolix.util.Geometry;
import com.privolix.util.MatrixHelper;
import com.privolix.util.TextureHelper;
import com.privolix.util.TextureHelperEtc;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws each frame as the skybox, then one model scene chosen by the anim preference, then
 * optional particles. Every GL object is created in onSurfaceCreated, so a lost context rebuilds
 * them all.
 */
public class KRenderer implements GLSurfaceView.Renderer {

	private static final String TAG = "Narasimha";
	
	/** Projection matrices for the different scenes. */
	private final float[] projectionMatrixMain = new float[16];
	private final float[] projectionMatrixMore = new float[16];
	private final float[] projectionMatrixLarge = new float[16];
	
	private final float[] projectionMatrixSkyBox = new float[16];
	
	private final float[] projectionMatrixParticle = new float[16];
	private final float[] viewMatrix = new float[16];
	
	// for skybox
	private final float[] viewProjectionMatrix = new float[16];
	
	/** The current rotation angle from touch drags, in degrees. */
	private float xRotation;

	/** Camera to observe our world. */
	private final float[] mViewMatrix = new float[16];
	private final float[] mViewMatrixGold = new float[16];
	private final float[] mViewMatrixGreen = new float[16];
	private final float[] mViewMatrixMore = new float[16];
	private final float[] mViewMatrixLarge = new float[16];
	
	/** The final MVP matrix, to be passed to shader program. */
	private final float[] mMVPMatrix = new float[16];

	/** Shader program shared by the god and scene models. */
	private JaganathSP jagganathProgram;
	
	// god
	private God god;
	private GodMore godMore;
	private Large large;
	
	// jungle
	private JungleGod jungleGod;
	private Jungle jungle;
	
	// temple
	private TempleGod templeGod;
	private Temple temple;
	
	// skybox
	private Skybox skybox;
	private SkyboxSP skyboxProgram;

	//  textures 
	private int godColor;
	private int godAlpha;
	
	private int jungleColor;
	private int jungleAlpha;
	
	private int templeColor;
	private int templeAlpha;
	
	private int skyboxTexture;
	
	private int particleTexture;
	
	/**
	 * A model matrix used to move models from object space (where each model
	 * can be thought of being located at the center of the universe) to world
	 * space.
	 */
	private final float[] mModelMatrix = new float[16];

	/**
	 * Base for particle time; drawParticle turns the difference into seconds.
	 */
	private long globalStartTime;
	
	private final Context context;

	// particle shit
	private ParticleShooter particleShooter;
	private ParticleSystem particleSystem;
	
	private ParticleSP particleProgram;
	
	
	// bg prefs:
	private int bgOption;
	private int animOption;
	
	private boolean rotate;
	private boolean particle;
	
	public KRenderer(Context context){
		this.context = context;
	}
	
	
	/**
	 * Saves the current angle.
	 */
	public void handleTouchDrag(float deltaX, float deltaY) {
		// Horizontal drag is scaled to degrees: a 260-pixel drag turns the models 10 degrees. The
		// skybox turns by half of this, in the opposite direction.
		xRotation += deltaX / 26f;
	}
	
	@Override
	public void onSurfaceCreated(GL10 glUnused, EGLConfig config) {
		glClearColor(0f, 0f,0f, 0.0f);
		
		glEnable(GLES20.GL_DEPTH_TEST);
		
		// Programs, meshes and textures need a current GL context, which exists only from this
		// callback on; they are recreated whenever the surface is.
		skyboxProgram = new SkyboxSP(context);
		skybox = new Skybox(context);
		
		jagganathProgram = new JaganathSP(context);
		
		god = new God(context);
		large = new Large(context);
		godMore = new GodMore(context);
		
		jungleGod = new JungleGod(context);
		jungle = new Jungle(context);
		
		templeGod = new TempleGod(context);
		temple = new Temple(context);
		
		particleProgram = new ParticleSP(context);
		particleSystem = new ParticleSystem(3000);
		// initializing global start time
		globalStartTime = System.nanoTime();
		
				
		godColor = TextureHelperEtc.loadTexture(context, R.raw.collage10);
		godAlpha = TextureHelperEtc.loadTexture(context, R.raw.collage10_alpha);
		
		jungleColor = TextureHelperEtc.loadTexture(context, R.raw.tree08);
		jungleAlpha = TextureHelperEtc.loadTexture(context, R.raw.tree08_alpha);
		
		templeColor = TextureHelperEtc.loadTexture(context, R.raw.back02);
		templeAlpha = TextureHelperEtc.loadTexture(context, R.raw.back02_alpha);
		
		particleTexture = TextureHelper.loadTexture(context, R.drawable.ram);
		// the new context holds no skybox texture yet; onSurfaceChanged loads it
		skyboxTexture = 0;
		
		Geometry.Vector particleDirection = new Geometry.Vector(0f, -0.5f, 0f);
		
		// Particles are emitted at the origin, pointing down the y axis; drawParticle shifts that
		// origin 10 units up.
		particleShooter = new ParticleShooter(new Geometry.Point(0f, 0f, 0f), particleDirection, Color.rgb(255, 255, 255),30f, 1f);
	}

	@Override
	public void onSurfaceChanged(GL10 glUnused, int width, int height) {
	
		// Set the OpenGL viewport to the same size as the surface.
		glViewport(0, 0, width, height);
		// Create a new perspective projection matrix. The height will stay the
		// same while the width will vary as per aspect ratio.
		final float ratio = (float) width / height;		
		
		// Field of view in degrees, then near and far planes; geometry nearer than 1 or beyond the
		// far value is clipped.
		MatrixHelper.perspectiveM(projectionMatrixMain, 38, ratio, 1f, 150f);
		// The More camera sits at z = 26, so this far plane of 30 keeps only geometry within about
		// 4 units behind the origin.
		MatrixHelper.perspectiveM(projectionMatrixMore, 70, ratio, 1f, 30f);
		// Narrow 20-degree view for the Large camera at z = 48; the far plane of 70 reaches 22
		// units behind the origin.
		MatrixHelper.perspectiveM(projectionMatrixLarge, 20, ratio, 1f, 70f);
		
		MatrixHelper.perspectiveM(projectionMatrixParticle, 25, ratio, 1f, 100f);
		
		// Default skybox view; background 3 and the jungle scene narrow it to 50 degrees.
		MatrixHelper.perspectiveM(projectionMatrixSkyBox, 80, ratio, 1f, 150f);
		
		
		// updating all (bg and animation) prefs for new choices immediately
		bgOption = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString(BACKGROUND, "0"));
		animOption = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString(ANIMATION, "0"));
		
		rotate = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(ROTATE, true);
		particle = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PARTICLE, true);
		
		
		// set regular view matrix		
		Matrix.setLookAtM(mViewMatrix, 0, 0, 4.0f, 29f, 0f, 4f, 0f, 0f, 1.0f,
				0.0f);
		
		// Eye and target share one height, so every camera looks straight down the negative z axis
		// with y up; only height and distance differ.
		Matrix.setLookAtM(mViewMatrixGreen, 0, 0, 4.5f, 40f, 0f, 4.5f, 0f, 0f, 1.0f,
				0.0f);
		
		Matrix.setLookAtM(mViewMatrixGold, 0, 0, 4.2f, 42f, 0f, 4.2f, 0f, 0f, 1.0f,
				0.0f);
		
		Matrix.setLookAtM(mViewMatrixMore, 0, 0, 4f, 26f, 0f, 4f, 0f, 0f, 1.0f,
				0.0f);
		
		Matrix.setLookAtM(mViewMatrixLarge, 0, 0, 4f, 48f, 0f, 4f, 0f, 0f, 1.0f,
				0.0f);
		
		
		//SKYBOX:
		// a new size keeps the context, so the texture of the last size is deleted first
		GLES20.glDeleteTextures(1, new int[] {skyboxTexture}, 0);
		switch(bgOption){
		case 1:
			skyboxTexture = TextureHelperEtc.loadTexture(context, R.raw.diwali);
			break;
		case 2:
			skyboxTexture = TextureHelperEtc.loadTexture(context, R.raw.bokeh);
			break;
		case 3:
			skyboxTexture = TextureHelperEtc.loadTexture(context, R.raw.g2);
			MatrixHelper.perspectiveM(projectionMatrixSkyBox, 50, ratio, 1f, 150f);
			break;
		case 4:
			skyboxTexture = TextureHelperEtc.loadTexture(context, R.raw.sea);
			break;
		// Option 0 falls through to default, so it and any unknown value load h1.
		case 0:
			
		default:
			skyboxTexture = TextureHelperEtc.loadTexture(context, R.raw.h1);
			break;
		
		}
		
		// the jungle scene always uses the g2 background
		if (animOption == 2){
			// Runs after the switch, so it overrides whichever background was chosen, including
			// its 80-degree view.
			GLES20.glDeleteTextures(1, new int[] {skyboxTexture}, 0);
			skyboxTexture = TextureHelperEtc.loadTexture(context, R.raw.g2);
			MatrixHelper.perspectiveM(projectionMatrixSkyBox, 50, ratio, 1f, 150f);
		}
		
	}
	
	@Override
	public void onDrawFrame(GL10 glUnused) {
		
		// The depth buffer is only cleared while depth writes are on; drawParticle restores them
		// before the next frame.
		glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        
        // Skybox first as the backdrop; particles last, because they add onto the colors already
        // drawn.
        drawSkybox();
        
        
        switch(animOption){
        case 1:
        	drawGodLarge();
        	break;
        case 2:
        	drawJungleGod();
        	drawJungle();
        	break;
        case 3:
        	drawTempleGod();
        	drawTemple();
        	break;
        case 4:
        	drawGodMore();
        	break;
        // Option 0 and any unknown value show the default god.
        case 0:
        default:
        	drawGod();
        	
        }
		
        if (particle)
        	drawParticle();
	}
	
	private void drawGod(){
		
		Matrix.setIdentityM(mModelMatrix, 0);
		Matrix.rotateM(mModelMatrix, 0, xRotation, 0f, 1f, 0f);
		
		if (rotate){
			// One full turn every 80 s: 80,000 ms × 0.0045 = 360 degrees, so 20,000 ms of uptime
			// gives -90. Taking the modulo first keeps the value small enough for exact float
			// math.
			float angle = (SystemClock.uptimeMillis() % 80_000L) * -0.0045f;
	        Matrix.rotateM(mModelMatrix, 0, angle, 0f, 1f, 0f);
		}

		// Multiply the view and model matrices together and store the result in
		// the MVP matrix
		// (which currently contains model * view).
		Matrix.multiplyMM(mMVPMatrix, 0, mViewMatrix, 0, mModelMatrix, 0);
		
		// Use our Jagganath program
		jagganathProgram.useProgram();
		
		// Multiply the current matrix by the projection matrix, and store the
		// result in the current matrix. (which currently contains model * view *
		// projection).
		// Pass in the combined matrix.
		Matrix.multiplyMM(mMVPMatrix, 0, projectionMatrixMain, 0, mMVPMatrix, 0);
		
		jagganathProgram.setMVP(mMVPMatrix);
		
        jagganathProgram.setTexture(godColor);
        jagganathProgram.setAlpha(godAlpha);
        
        god.bindData(jagganathProgram);
        god.draw();		
	}
	
	private void drawGodLarge(){
		
		Matrix.setIdentityM(mModelMatrix, 0);
		Matrix.rotateM(mModelMatrix, 0, xRotation, 0f, 1f, 0f);
		
		if (rotate){
			float angle = (SystemClock.uptimeMillis() % 80_000L) * -0.0045f;
	        Matrix.rotateM(mModelMatrix, 0, angle, 0f, 1f, 0f);
		}

		// Multiply the view and model matrices together and store the result in
		// the MVP matrix
		// (which currently contains model * view).
		Matrix.multiplyMM(mMVPMatrix, 0, mViewMatrixLarge, 0, mModelMatrix, 0);
		
		// Use our Jagganath program
		jagganathProgram.useProgram();
		
		// Multiply the current matrix by the projection matrix, and store the
		// result in the current matrix. (which currently contains model * view *
		// projection).
		// Pass in the combined matrix.
		Matrix.multiplyMM(mMVPMatrix, 0, projectionMatrixLarge, 0, mMVPMatrix, 0);
		
		jagganathProgram.setMVP(mMVPMatrix);
		
        jagganathProgram.setTexture(godColor);
        jagganathProgram.setAlpha(godAlpha);
        
		
        large.bindData(jagganathProgram);
        large.draw();		
	}
	
	private void drawGodMore(){
		
		
		Matrix.setIdentityM(mModelMatrix, 0);
		Matrix.rotateM(mModelMatrix, 0, xRotation, 0f, 1f, 0f);
		
		if (rotate){
			float angle = (SystemClock.uptimeMillis() % 80_000L) * -0.0045f;
	        Matrix.rotateM(mModelMatrix, 0, angle, 0f, 1f, 0f);
		}

		// Multiply the view and model matrices together and store the result in
		// the MVP matrix
		// (which currently contains model * view).
		Matrix.multiplyMM(mMVPMatrix, 0, mViewMatrixMore, 0, mModelMatrix, 0);
		
		
		// Use our Jagganath program
		jagganathProgram.useProgram();
		
		// Multiply the current matrix by the projection matrix, and store the
		// result in the current matrix. (which currently contains model * view *
		// projection).
		// Pass in the combined matrix.
		Matrix.multiplyMM(mMVPMatrix, 0, projectionMatrixMore, 0, mMVPMatrix, 0);
		
		jagganathProgram.setMVP(mMVPMatrix);
		
        jagganathProgram.setTexture(godColor);
        jagganathProgram.setAlpha(godAlpha);
        
        
        godMore.bindData(jagganathProgram);
        godMore.draw();
		
		
	}
	
	private void drawJungleGod(){
		
		Matrix.setIdentityM(mModelMatrix, 0);
		Matrix.rotateM(mModelMatrix, 0, xRotation, 0f, 1f, 0f);
		
		if (rotate){
			// Jungle and temple scenes turn more slowly: 120,000 ms × 0.003 = 360, one turn every
			// 120 s.
			float angle = (SystemClock.uptimeMillis() % 120_000L) * -0.003f;
	        Matrix.rotateM(mModelMatrix, 0, angle, 0f, 1f, 0f);
		}

		// Multiply the view and model matrices together and store the result in
		// the MVP matrix
		// (which currently contains model * view).
		Matrix.multiplyMM(mMVPMatrix, 0, mViewMatrixGreen, 0, mModelMatrix, 0);
		
		
		// Use our Jagganath program
		jagganathProgram.useProgram();
		
		// Multiply the current matrix by the projection matrix, and store the
		// result in the current matrix. (which currently contains model * view *
		// projection).
		// Pass in the combined matrix.
		Matrix.multiplyMM(mMVPMatrix, 0, projectionMatrixMain, 0, mMVPMatrix, 0);
		
		jagganathProgram.setMVP(mMVPMatrix);
		
        jagganathProgram.setTexture(godColor);
        jagganathProgram.setAlpha(godAlpha);
		
        jungleGod.bindData(jagganathProgram);
        jungleGod.draw();	
		
	}
	
	/**
	 * Must use the same camera, projection and rotation as drawJungleGod, or the god and the
	 * jungle drift apart.
	 */
	private void drawJungle(){
		Matrix.setIdentityM(mModelMatrix, 0);
		Matrix.rotateM(mModelMatrix, 0, xRotation, 0f, 1f, 0f);
		
		if (rotate){
			float angle = (SystemClock.uptimeMillis() % 120_000L) * -0.003f;
	        Matrix.rotateM(mModelMatrix, 0, angle, 0f, 1f, 0f);
		}

		// Multiply the view and model matrices together and store the result in
		// the MVP matrix
		// (which currently contains model * view).
		Matrix.multiplyMM(mMVPMatrix, 0, mViewMatrixGreen, 0, mModelMatrix, 0);
		
		
		// Use our Jagganath program
		jagganathProgram.useProgram();
		
		// Multiply the current matrix by the projection matrix, and store the
		// result in the current matrix. (which currently contains model * view *
		// projection).
		// Pass in the combined matrix.
		Matrix.multiplyMM(mMVPMatrix, 0, projectionMatrixMain, 0, mMVPMatrix, 0);
		
		jagganathProgram.setMVP(mMVPMatrix);
		
        jagganathProgram.setTexture(jungleColor);
    	jagganathProgram.setAlpha(jungleAlpha);
    	
    	
        jungle.bindData(jagganathProgram);
        jungle.draw();	
		
	}
	
	/**
	 * Uses the Gold camera, placed farther back (z = 42) than the main one at z = 29.
	 */
	private void drawTempleGod(){
		
		Matrix.setIdentityM(mModelMatrix, 0);
		Matrix.rotateM(mModelMatrix, 0, xRotation, 0f, 1f, 0f);
		
		if (rotate){
			float angle = (SystemClock.uptimeMillis() % 120_000L) * -0.003f;
	        Matrix.rotateM(mModelMatrix, 0, angle, 0f, 1f, 0f);
		}

		// Multiply the view and model matrices together and store the result in
		// the MVP matrix
		// (which currently contains model * view).
		Matrix.multiplyMM(mMVPMatrix, 0, mViewMatrixGold, 0, mModelMatrix, 0);
		
		
		// Use our Jagganath program
		jagganathProgram.useProgram();
		
		// Multiply the current matrix by the projection matrix, and store the
		// result in the current matrix. (which currently contains model * view *
		// projection).
		// Pass in the combined matrix.
		Matrix.multiplyMM(mMVPMatrix, 0, projectionMatrixMain, 0, mMVPMatrix, 0);
		
		jagganathProgram.setMVP(mMVPMatrix);
		
        jagganathProgram.setTexture(godColor);
        jagganathProgram.setAlpha(godAlpha);
		
        templeGod.bindData(jagganathProgram);
        templeGod.draw();	
		
	}
	
	/**
	 * Must use the same camera, projection and rotation as drawTempleGod, or the god and the
	 * temple drift apart.
	 */
	private void drawTemple(){
		Matrix.setIdentityM(mModelMatrix, 0);
		Matrix.rotateM(mModelMatrix, 0, xRotation, 0f, 1f, 0f);
		
		if (rotate){
			float angle = (SystemClock.uptimeMillis() % 120_000L) * -0.003f;
	        Matrix.rotateM(mModelMatrix, 0, angle, 0f, 1f, 0f);
		}

		// Multiply the view and model matrices together and store the result in
		// the MVP matrix
		// (which currently contains model * view).
		Matrix.multiplyMM(mMVPMatrix, 0, mViewMatrixGold, 0, mModelMatrix, 0);
		
		
		// Use our Jagganath program
		jagganathProgram.useProgram();
		
		// Multiply the current matrix by the projection matrix, and store the
		// result in the current matrix. (which currently contains model * view *
		// projection).
		// Pass in the combined matrix.
		Matrix.multiplyMM(mMVPMatrix, 0, projectionMatrixMain, 0, mMVPMatrix, 0);
		
		jagganathProgram.setMVP(mMVPMatrix);
		
        
        jagganathProgram.setTexture(templeColor);
    	jagganathProgram.setAlpha(templeAlpha);
    	
    	
        temple.bindData(jagganathProgram);
        temple.draw();	
		
	}
	
	private void drawSkybox(){
		
		Matrix.setIdentityM(viewMatrix, 0);
        // The skybox view holds rotation only, with no translation, so the box stays centred on
        // the eye whatever the models do.
        Matrix.rotateM(viewMatrix, 0, -xRotation/2.0f, 0f, 1f, 0f);
		if (rotate){
			// Positive sign with the same 120 s period, so the background turns against the
			// models.
			float angle = (SystemClock.uptimeMillis() % 120_000L) * 0.003f;
	        Matrix.rotateM(viewMatrix, 0, angle, 0f, 1f, 0f);
		}
        
        Matrix.multiplyMM(viewProjectionMatrix, 0,
        		projectionMatrixSkyBox, 0, viewMatrix, 0);
        
        skyboxProgram.useProgram();
        skyboxProgram.setUniforms(viewProjectionMatrix, skyboxTexture);
        skybox.bindData(skyboxProgram);
        skybox.draw();
		
	}
	
	// preference keys
	private static final String PARTICLE = "particle";
	private static final String ROTATE = "rotate";
	private static final String BACKGROUND = "bg";
	private static final String ANIMATION = "anim";
	
    private void drawParticle() { 
    	
    	Matrix.setIdentityM(viewMatrix, 0);
    	// Moves the emitter 10 units up and 1 along z. This reuses viewMatrix after drawSkybox,
    	// which resets it on every frame.
    	Matrix.translateM(viewMatrix, 0, 0, 10f, 1f);
        
        


        Matrix.multiplyMM(viewProjectionMatrix, 0, projectionMatrixParticle, 0, viewMatrix, 0);

        
        // Seconds since onSurfaceCreated: 1,500,000,000 ns gives 1.5.
        float currentTime = (System.nanoTime() - globalStartTime) / 1000000000f;
        
        particleShooter.addParticles(particleSystem, currentTime, 1);
        
        // additive blending without depth writes
        glDepthMask(false);
        // With depth writes off, particles are still hidden by the scene but never by one another.
        glEnable(GL_BLEND);      
        // GL_ONE, GL_ONE sums source and destination colors, so overlapping particles brighten and
        // their draw order does not matter.
        glBlendFunc(GL_ONE, GL_ONE);
        
        particleProgram.useProgram();
        particleProgram.setUniforms(viewProjectionMatrix, currentTime, particleTexture);
        particleSystem.bindData(particleProgram);
        particleSystem.draw();
        
        // Both states are restored: the skybox and models of the next frame expect opaque output,
        // and glClear skips the depth buffer while the depth mask is false.
        glDisable(GL_BLEND);
        glDepthMask(true);
    }
	
	
	
}
