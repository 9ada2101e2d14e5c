/*
 * Initializes one Jiana from the current directory, then starts three compileThread workers with
 * indexes 0 to 2, without joining them.
 */
package test;

import com.seldatix.jiana.morph.Jiana;

public class MultiThreadDicCompileTest {
	
	public static void main(String[] args) {
		Jiana j =new Jiana();
		j.init(".");
		
		int thNum = 3;
		
		for (int i = 0; i < thNum; i++) {
			compileThread worker = new compileThread(i);
			Thread thread = new Thread(worker);
			thread.start();
		}
		
}
}
