/*
 * Feeds EqualSplit chunks through a 128-byte buffer with only the given length valid, as the
 * scale's reads arrive: a frame split over reads must yield its weight once whole, and a broken or
 * negative frame must leave the last weight in place.
 */
package com.ixnevik.eScale;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The weighing screen reads the Bluetooth scale through EqualSplit: '='-separated fields, the
 * weight written backwards, a frame possibly split over several reads of a reused buffer.
 */
@RunWith(RobolectricTestRunner.class)
public class EqualSplitTest {

	private static String feed(EqualSplit parser, String chunk) {
		byte[] buffer = new byte[128];
		byte[] bytes = chunk.getBytes();
		System.arraycopy(bytes, 0, buffer, 0, bytes.length);
		return parser.parseData(buffer, bytes.length);
	}

	@Test
	public void frameSplitOverReadsGivesWeight() {
		EqualSplit parser = new EqualSplit();
		// Before any frame is whole, the parser gives "0".
		assertEquals("0", feed(parser, "=05.21=05"));
		assertEquals("12.50", feed(parser, ".21=05.21="));
	}

	@Test
	public void brokenOrNegativeFrameKeepsLastWeight() {
		EqualSplit parser = new EqualSplit();
		feed(parser, "=05.21=05.21=05.21=");
		assertEquals("12.50", feed(parser, "=0x.2=0x.2=0x.2="));
		assertEquals("12.50", feed(parser, "=5.0-=5.0-=5.0-="));
		assertEquals("00.00", feed(parser, "=00.00=00.00=00.00="));
	}
}
