/*
 * R.raw.h1 must load to a nonzero texture, while a shader source lacks the PKM header and must
 * give 0; the header checks run through ShadowETC1.
 */
package com.privolix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.privolix.hanuman_4d.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TextureHelperEtcTest {

	@Test
	public void onlyPkmFilesLoad() {
		assertNotEquals(0, TextureHelperEtc.loadTexture(RuntimeEnvironment.getApplication(), R.raw.h1));
		assertEquals(0, TextureHelperEtc.loadTexture(RuntimeEnvironment.getApplication(), R.raw.jaganath_vertex_shader));
	}
}
