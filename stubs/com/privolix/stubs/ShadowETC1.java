package com.privolix.stubs;

import android.opengl.ETC1;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for ETC1's native header calls: reads the 16-byte PKM header, magic "PKM 10", then the
 * big-endian width at byte 12 and height at byte 14.
 */
@Implements(ETC1.class)
public class ShadowETC1 {

	@Implementation
	protected static boolean isValid(Buffer header) {
		byte[] magic = new byte[6];
		((ByteBuffer) header).get(0, magic);
		// Only the six magic bytes are compared in this stub. Android's native check also requires
		// the format field to be ETC1 without mipmaps, and each encoded size to be at least the
		// size and less than it plus four.
		return "PKM 10".equals(new String(magic, StandardCharsets.US_ASCII));
	}

	@Implementation
	protected static int getWidth(Buffer header) {
		return bigEndianShort((ByteBuffer) header, 12);
	}

	@Implementation
	protected static int getHeight(Buffer header) {
		return bigEndianShort((ByteBuffer) header, 14);
	}

	private static int bigEndianShort(ByteBuffer header, int index) {
		return (header.get(index) & 0xff) << 8 | (header.get(index + 1) & 0xff);
	}
}
