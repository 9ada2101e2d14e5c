/*
 * Runs MakeCnlistEng on a small input and compares the output lines as a set, so their order does
 * not matter.
 */
package com.seldatix.jiana.hdic.english.tool;

import static org.junit.Assert.*;

import com.seldatix.jiana.EnglishSample;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class MakeCnlistEngTest {

	@Test
	public void writesPrefixKeysAndTheFullKeyWithItsValue() throws Exception {
		EnglishSample.prepare();
		// The comment line and the empty line are expected to produce no output.
		Files.write(Paths.get("cn-in.txt"), "# comment\n\nOLD BUS STOPS\tOLD BUS STOP\nOLD\tOLD\n".getBytes("UTF-8"));
		MakeCnlistEng.main(new String[] { ".", "cn-in.txt", "cn-out.txt" });

		// 명사는 원형(STOPS -> STOP), 그 밖은 표층형. 앞서 접두어였던 OLD 는 온전한 항목이 되면 1 이 된다.
		assertEquals(new HashSet<String>(Arrays.asList("OLD\t1\tOLD", "OLD BUS\t0", "OLD BUS STOP\t1\tOLD BUS STOP")),
				new HashSet<String>(Files.readAllLines(Paths.get("cn-out.txt"))));
	}
}
