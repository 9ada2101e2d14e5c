package test;

import static org.junit.Assert.assertEquals;

import com.seldatix.jiana.SampleData;
import com.seldatix.jiana.hdic.RegistKimmoDic;
import com.seldatix.jiana.morph.Jiana;
import com.seldatix.jiana.morph.JianaProperties;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;

/**
 * compileThread of test.MultiThreadDicCompileTest, with a Jiana loaded on its home as there.
 */
public class CompileThreadTest {
	/** 신발 of the thread's list is in the system dictionary; the second compile takes it out again. */
	@Test
	public void everyCompileOfAThreadReadsTheWholeList() throws Exception {
		String home = SampleData.copy("compile-thread");
		File sdic = new File(home, "sdic");
		SampleData.write(new File(sdic, "more.dic"), "신발 nc nc_n\n");
		for (File f : new File(SampleData.source(), "sdic").listFiles())
			Files.copy(f.toPath(), new File(sdic, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		RegistKimmoDic.main(new String[] { sdic.getPath(), home + "/data/" + JianaProperties.fsdic_core });
		Jiana j = new Jiana();
		j.init(home);
		compileThread t = new compileThread(0);
		t.JIANA_HOME = home;
		t.run();
		assertEquals("신발(31)\t신발 ukall ( ukall )\n신발\t0-0 comp\n\n", j.analyze("신발").toString());
	}
}
