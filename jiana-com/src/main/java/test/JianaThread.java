/*
 * Benchmark worker whose constructor, run on the creating thread, builds its own JianaCotton,
 * CottonBuffer and reader over MultiThreadSearchTimeTest.inputFileName. run then analyzes every
 * line, calls fine(), and prints its id with start, end and seconds taken.
 */
package test;

import com.seldatix.dqdic.util.FileUtil;
import com.seldatix.jiana.morph.CottonBuffer;
import com.seldatix.jiana.morph.JianaCotton;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

class JianaThread implements Runnable{

	public int id = -1;

	private BufferedReader br = null;

	private JianaCotton jiana = null;

	private CottonBuffer cb  = null;

	public JianaThread(int id) {
		super();
		this.id = id;
		this.jiana = new JianaCotton();
		this.jiana.init(".");
		this.cb = new CottonBuffer();
		// An I/O failure while opening the file is printed and br stays null.
		try {
			this.initFile(MultiThreadSearchTimeTest.inputFileName);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void initFile(String inputFileName) throws FileNotFoundException,
	UnsupportedEncodingException {
		this.br = FileUtil.getFileReader(inputFileName, "utf8");
	}

	public void run(){

		long startTime = 0;
		long endTime = 0;
		long takenTime = 0;

		startTime = System.currentTimeMillis();

		String line = null;
		try {
			line = br.readLine();
			while (line !=null ) {
				cb.init(line.toCharArray());
				jiana.analyze(cb);
				line = br.readLine();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		endTime = System.currentTimeMillis();
		takenTime = endTime - startTime;

		jiana.fine();

		System.out.println("thread :" + id +" finished");
		System.out.println("start: \t" + startTime +
			"\tend: \t" + endTime +
			"\ttaken time: \t"+ takenTime/1000f
		);


	}

}
