/*
 * Compiles the sample grammar source and compound noun sources into dictionary files inside a
 * per-test temporary folder. It then loads the outputs through DicRepo to check them. Each test
 * chains the command-line mains in the order the data needs: the table text before the compiled
 * grammar, the temporary cn list before the full and cotton lists, and those lists before
 * registration.
 */
package com.seldatix.jiana.morph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.seldatix.dqdic.dic.DicRepo;
import com.seldatix.jiana.SampleData;
import com.seldatix.jiana.hdic.DQCnListDic;
import com.seldatix.jiana.hdic.DQTagDic;
import com.seldatix.jiana.hdic.DQUniCnDic;
import com.seldatix.jiana.hdic.RegistUniCnDic;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The grammar compiler and the list makers that feed the cn and big pre-analysis compilers, on the sample sources.
 */
public class ListMakersTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static String home, data, src;

	@BeforeClass
	public static void build() {
		home = SampleData.home();
		data = home + "/data";
		src = SampleData.source();
	}

	/**
	 * Returns null for a word absent from the dictionary and "0" for a stored value of 0.
	 * Otherwise it returns the compound held in the cnData slice for that slot.
	 */
	static String cn(DQUniCnDic dic, String key) {
		int slot = dic.searchWord(key);
		if (slot < 0)
			return null;
		return dic.vals[slot] == 0 ? "0" : new String(dic.cnData, dic.cnDataStarts[slot], dic.cnDataLens[slot]);
	}

	@Test
	public void grammarRulesCompileIntoTheConnectionTable() throws Exception {
		String o = tmp.getRoot().getPath();
		// MakeCiTable writes the connection table as text, and Grammar compiles that text into the
		// dcd that DicRepo loads.
		MakeCiTable.main(new String[] { src + "/grammar/Grammar.diana", o + "/cit.txt", data });
		Grammar.main(new String[] { o + "/cit.txt", o + "/cit_1.5.dcd" });

		Grammar g = (Grammar) DicRepo.getDic(o + "/cit_1.5.dcd");
		assertEquals(DQTagDic.tag.left.getSize(), g.lTagCnt);
		int ncn = DQTagDic.tag.getIntR("nc_n"), jc = DQTagDic.tag.getIntL("jc");
		// The table is laid out with one row per right tag and one column per left tag, so the
		// index is right * lTagCnt + left. Bit 1 set for nc_n followed by jc means that connection
		// is allowed.
		assertEquals(1, g.ciTable[ncn * g.lTagCnt + jc] & 1);
		assertEquals(0, g.ciTable[DQTagDic.tag.getIntR("boe") * g.lTagCnt + jc]);
	}

	/** MakeTempCnlist → MakeCnlist / MakeCottonCnlist → RegistUniCnDic: 합성어 전체는 1 과 그 합성어, 앞부분은 0. */
	@Test
	public void cnListMakersFeedTheCnCompiler() throws Exception {
		String o = tmp.getRoot().getPath();
		// Both folders must exist before the makers write into them, since RegistUniCnDic reads a
		// whole folder.
		new File(o, "fcn").mkdir();
		new File(o, "lcn").mkdir();
		MakeTempCnlist.main(new String[] { src + "/cndic/", o + "/cn.tmp", "1" });
		assertTrue(Files.readAllLines(new File(o, "cn.tmp").toPath()).contains("정보 검색\t정보검색"));
		MakeCnlist.main(new String[] { home, o + "/cn.tmp", o + "/fcn/cn.ks" });
		MakeCottonCnlist.main(new String[] { home, o + "/cn.tmp", o + "/lcn/cn.ks" });
		RegistUniCnDic.main(new String[] { o + "/fcn", o + "/fcndic_1.5.dcd" });
		RegistUniCnDic.main(new String[] { o + "/lcn", o + "/lcndic_1.5.dcd" });
		DQCnListDic.main(new String[] { o + "/cn.tmp", o + "/cnlist_1.5.dcd" });

		// The full and cotton dictionaries must agree: the whole compound maps to itself, the
		// leading part 형태소 maps to 0, and the trailing part 검색 is absent.
		for (String f : new String[] { "fcndic", "lcndic" }) {
			DQUniCnDic dic = (DQUniCnDic) DicRepo.getDic(o + "/" + f + "_1.5.dcd");
			assertEquals("정보검색", cn(dic, "정보검색"));
			assertEquals("0", cn(dic, "형태소"));
			assertEquals(null, cn(dic, "검색"));
		}
		assertTrue(DicRepo.getDic(o + "/cnlist_1.5.dcd") instanceof DQCnListDic);
	}

	@Test
	public void preferListMakerWritesBothBigListsFromTheEojeolCounts() throws Exception {
		String o = tmp.getRoot().getPath();
		Files.write(new File(o, "eoj.txt").toPath(), "학교는\t12\n가\t9\n공부를\t7\n일본의\t3\n".getBytes(StandardCharsets.UTF_8));
		// With these arguments only 학교는 and 공부를 reach the lists; 가 and 일본의 do not appear.
		MakePreferList.main(new String[] { home, o + "/eoj.txt", o + "/big.list", o + "/cbig.list", "8", "1" });

		assertEquals("[학교는\t학교/nc\t는/jx, 공부를\t공부/nc\t를/jc]", Files.readAllLines(new File(o, "big.list").toPath()).toString());
		// The cotton list repeats the big list with each tag followed by the 1 or 0 mark that
		// cotton output uses.
		assertEquals("[학교는\t학교/nc/1\t는/jx/0, 공부를\t공부/nc/1\t를/jc/0]", Files.readAllLines(new File(o, "cbig.list").toPath()).toString());
	}

	/** 폴더 이름 끝에 '/' 가 없어도 그 안의 .ks 를 읽는다. */
	@Test
	public void tempCnListMakerTakesAFolderWithoutTrailingSlash() throws Exception {
		String o = tmp.getRoot().getPath();
		MakeTempCnlist.main(new String[] { src + "/cndic", o + "/cn.tmp", "1" });
		assertTrue(Files.readAllLines(new File(o, "cn.tmp").toPath()).contains("정보 검색\t정보검색"));
	}

	/** 표 파일이 없으면 null reader 로 읽지 않고 그 파일의 예외로 멈춘다. */
	@Test
	public void grammarCompilerStopsOnAMissingTable() throws Exception {
		String o = tmp.getRoot().getPath();
		try {
			// fail is reached only if no exception escapes. The test then requires the wrapped
			// cause to be the missing file's FileNotFoundException.
			Grammar.main(new String[] { o + "/none.txt", o + "/cit_1.5.dcd" });
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getCause() instanceof FileNotFoundException);
		}
	}
}
