/*
 * Runnable that prints its id and then re-initializes its own Jiana instance and reloads the
 * system user dictionaries, on each pass.
 */
package test;

import com.seldatix.jiana.morph.Jiana;

class WorkerThread implements Runnable {
	int thId;

	Jiana jiana = new Jiana();

	public WorkerThread(int id) {
		this.thId = id;
	}

	public void run() {
		for (int i = 0; i < 1000000; i++) {
			System.out.println("In thread " + thId);
			jiana.init(".");
			jiana.reloadSysUserDics();
		}
	}
}
