/*
 * Starts five WorkerThread workers on separate threads, indexes 0 to 4, without joining them.
 */
package test;

public class MultiThreadDicTest{
			
	public static void main(String[] args) {
		int thNum = 5;
		
		for (int i = 0; i < thNum; i++) {
			WorkerThread worker = new WorkerThread(i);
			Thread thread = new Thread(worker);
			thread.start();
		}
		
	}
}
