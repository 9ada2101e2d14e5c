/*
 * Checks that tag and morph buffers make enough room when one call adds several elements at a high
 * fill level.
 */
package com.seldatix.jiana.core.result;

import static org.junit.Assert.*;

import org.junit.Test;

public class SentenceElementTest {

	@Test
	public void addTagsGrowsForEveryTagOfTheRun() {
		MultiLRTag lr = new MultiLRTag();
		PosMultiTag pos = new PosMultiTag();
		for (int i = 0; i < 4999; i++) {
			lr.addOneTag((short) 1, (short) 2);
			pos.addOneTag((short) 1);
		}
		// The two-tag run lands at index 4999; reading its second tag checks that room was made
		// for both.
		lr.addTags((byte) 2, new short[] { 3, 4 }, new short[] { 5, 6 });
		pos.addTags((byte) 2, new short[] { 3, 4 });
		assertEquals(6, lr.getRTag(4999, 1));
		assertEquals(4, pos.getTag(4999, 1));
	}

	@Test
	public void bufferedMorphEndsAtStartPlusLength() {
		BufferedMorph morph = new BufferedMorph("abcdef".toCharArray());
		morph.addMorph(2, 3);
		assertEquals("cde", new String(morph.getData(0)));
	}

	@Test
	public void addReservesRoomForTheWholeForm() {
		Morph morph = new Morph();
		morph.addMorph(new char[9995]);
		// 9995 chars are already stored, so all 10 new chars must land from offset 9995.
		morph.add("abcdefghij".toCharArray(), 0, 1);
		assertEquals("abcdefghij", new String(morph.getData(), 9995, 10));
	}
}
