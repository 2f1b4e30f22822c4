/*
 * The end tag </faces> does not match the open <vertices>, so the pull parser throws. DrawModel
 * must wrap that exception with its prefix and keep the parser's message, which names faces.
 */
package com.privolix.data;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.util.Xml;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

@RunWith(RobolectricTestRunner.class)
public class DrawModelTest {

	@Test
	public void modelThatIsNotWellFormedNamesWhatFailed() throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader("<model><vertices>0 0 0 0 0</faces></model>"));
		// The actual message is passed to assertTrue so that a mismatch shows it.
		IllegalStateException e = assertThrows(IllegalStateException.class, () -> new DrawModel(parser));
		assertTrue(e.getMessage(), e.getMessage().startsWith("Cannot read model: ") && e.getMessage().contains("faces"));
	}
}
