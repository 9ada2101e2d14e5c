/*
 * Exercises DicRepo, which loads a compiled dictionary file by path and returns the loaded object.
 * Each test writes a small source list into a JUnit temporary folder, compiles it with an hdic
 * compiler or writer, then reads it back through DicRepo.getDic and checks lookups on the result.
 * The tests also check that a path is kept loaded between calls, that a reload gives a new object
 * and calls reloadDics on users recorded with recordDic, and that an absent file yields null.
 */
package com.seldatix.dqdic.dic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.seldatix.jiana.SampleData;
import com.seldatix.jiana.hdic.DQCnListDic;
import com.seldatix.jiana.hdic.DQTagDic;
import com.seldatix.jiana.hdic.DQUniCnDic;
import com.seldatix.jiana.hdic.RegistTagDic;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DicRepoTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void compiledTagListIsLoadedAndLookedUpByName() throws Exception {
		// DQTagDic 의 이름 캐시는 모든 태그 사전이 나누어 쓰므로 표본 태그와 겹치지 않는 이름을 쓴다.
		String list = SampleData.write(tmp.newFile("tag.list"), "# tags\nleft 0 boe 0 0 0\nleft 1 tnc 0 0 1\n"
				+ "right 0 boe -1 -1\nright 1 tnc_n -1 -1\nmain 0 bd 0\nmain 1 tnc 1\n");
		// The output is named like the sample tag dictionary; getDic below is expected to hand
		// back a DQTagDic for it.
		String out = new File(tmp.getRoot(), "tag_1.5.dcd").getPath();
		RegistTagDic.main(new String[] { list, out });

		DQTagDic tag = (DQTagDic) DicRepo.getDic(out);
		// tnc is the second left entry, so its number is 1; tjc is in none of the lists, so the
		// left lookup gives -1.
		assertEquals(1, tag.getIntL("tnc"));
		// The list writes tnc_n in lower case, so this upper-case lookup expects right-side names
		// to match regardless of case.
		assertEquals(1, tag.getIntR("TNC_N"));
		assertEquals(1, tag.getIntM("tnc"));
		assertEquals(-1, tag.getIntL("tjc"));
		// A second getDic on the same path must return the very object loaded first.
		assertSame(tag, DicRepo.getDic(out));
	}

	/** 처음 capacity 를 넘겨 늘어난 사전도 파일로 쓰고 다시 읽어 찾을 수 있어야 한다. */
	@Test
	public void cnDicFindsEveryWordAfterGrowingAndReloading() throws Exception {
		StringBuilder sb = new StringBuilder();
		// Fifty lines of the form word, val and compound data, for example 정보7, 1, 정보검색7.
		for (int i = 0; i < 50; i++)
			sb.append("정보").append(i).append("\t1\t정보검색").append(i).append('\n');
		String list = SampleData.write(tmp.newFile("cn.ks"), sb.toString());
		// A capacity of 4 is far below 50 entries, so registDic must grow the table.
		DQUniCnDic dic = new DQUniCnDic(4);
		dic.registDic(list, "\t");
		String out = new File(tmp.getRoot(), "fcndic_1.5.dcd").getPath();
		dic.writeTo(new BufferedOutputStream(new FileOutputStream(out)));

		DQUniCnDic loaded = (DQUniCnDic) DicRepo.getDic(out);
		for (int i = 0; i < 50; i++) {
			// searchWord returns a slot; vals, cnDataStarts and cnDataLens are all indexed by that
			// slot.
			int slot = loaded.searchWord(("정보" + i).toCharArray());
			assertTrue(slot >= 0);
			assertEquals(1, loaded.vals[slot]);
			assertEquals("정보검색" + i, new String(loaded.cnData, loaded.cnDataStarts[slot], loaded.cnDataLens[slot]));
		}
		// 검색 occurs only inside compound data and never as a key, so it must not be found.
		assertEquals(-1, loaded.searchWord("검색".toCharArray()));

		// 읽어 들인 사전(capacity == used)에 더 넣어도 기존 단어는 남는다.
		loaded.registList(new String[] { "검색\t0" });
		assertTrue(loaded.searchWord("검색") >= 0);
		assertTrue(loaded.searchWord("정보49") >= 0);
	}

	@Test
	public void changeDicLoadsTheFileAnewAndNotifiesRecordedUsers() throws Exception {
		String list = SampleData.write(tmp.newFile("cnlist.txt"), "정보 검색\n");
		String out = new File(tmp.getRoot(), "cnlist_1.5.dcd").getPath();
		DQCnListDic.regist(list, out);
		// A one-element array lets the anonymous user count its reload calls.
		final int[] reloads = { 0 };
		DicUser user = new DicUser() {
			protected void registDics() {
			}

			protected void reloadDics() {
				reloads[0]++;
			}
		};
		Object first = DicRepo.getDic(out);
		// Recording the user is what makes a change of this file reach its reloadDics.
		DicRepo.recordDic(out, user);

		// Reloading through the user loads the file again and calls reloadDics exactly once.
		assertTrue(user.reloadDic(out));
		assertEquals(1, reloads[0]);
		assertNotSame(first, DicRepo.getDic(out));
		assertTrue(java.util.Arrays.asList(DicRepo.getDicNames()).contains(out));

		DicRepo.freeDic(out, user);
		// Once the user is freed, changeDic on the same path is expected to return false.
		assertTrue(!DicRepo.changeDic(out));
		// A path that was never written gives null rather than an exception.
		assertNull(DicRepo.getDic(new File(tmp.getRoot(), "absent.dcd").getPath()));
	}
}
