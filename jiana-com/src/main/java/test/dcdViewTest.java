/*
 * Command-line viewer for one dictionary file. main requires exactly one argument, init stores it,
 * isDcd exits unless it ends in .dcd, and view loads the dictionary and prints bucket details and
 * statistics. isDcd and view both read the filename that init sets, so init must run first.
 */
package test;

import com.seldatix.dqdic.dic.DicRepo;
import com.seldatix.dqdic.dic.Observable;

import java.io.FileNotFoundException;
import java.io.IOException;

public class dcdViewTest {
	private String filename;
	public void init(String[] args) {
		filename = args[0];
	}

	public void isDcd() {
		if(!filename.endsWith(".dcd")) {
			System.err.println("사전 파일 테스트용입니다. 사전파일을 입력하세요");
			// Any other extension stops the JVM with status 1 before the file is opened.
			System.exit(1);
		}
	}

	public void view() throws FileNotFoundException, IOException {
		final Observable dic = (Observable)DicRepo.getDicOnly(filename);
		dic.printBigBuckets(10);
		System.out.println(dic.getStats());
	}
	
	public String getInputFileName() {
		return filename;
	}
	
	public static void main(String[] args) {
		// A missing or extra argument prints usage and exits with status 0.
		if(args == null || args.length != 1) {
			System.out.println("usage : dcdViewTest [dcd_filename]");
			System.exit(0);
		}
		dcdViewTest viewer = new dcdViewTest();
		viewer.init(args);
		viewer.isDcd();
		try {
			viewer.view();
		} catch (FileNotFoundException e) {
			System.err.println("[StatViewer] " + viewer.getInputFileName() + " is not found.");
			e.printStackTrace();
		} catch (IOException e) {
			System.err.println("[StatViewer] I/O exception has occurred while processing." + viewer.getInputFileName());
			e.printStackTrace();
		}
		return;
	}
}
