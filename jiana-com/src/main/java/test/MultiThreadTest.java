package test;

import com.seldatix.jiana.hdic.DQUniUserDic;
import com.seldatix.jiana.morph.JianaCotton;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class MultiThreadTest {

	public static void main(String[] args) throws IOException {
		JianaCotton jcMain = new JianaCotton();
		jcMain.init("./");


		// Each of the five workers reads args[0] and writes args[1] plus its index, for example
		// out0 through out4. At least two arguments are required.
		for(int i=0; i<5;i++){
			JcThread jcth = new JcThread();
			jcth.oFile = args[1]+ i ;
			jcth.iFile = args[0];
			Thread th = new Thread(jcth);
			th.start();
		}

		BufferedReader br = new BufferedReader(new InputStreamReader(System.in));

		String line = "";
		while(true){
			System.out.println("입력 :");
			line = br.readLine();
			if(line == null || line.equals("quit"))		break;
			// The reload also reaches the worker threads, which share the same dictionary files.
			if(line.equals("change dic"))		jcMain.reloadSysUserDics();
			if(line.equals("compile dic")){
				// Writes ./data/udic_1.5.dcd from the user.ks source. The separate change dic command
				// reloads it.
				DQUniUserDic.compileDic(new FileReader("./txt_resrc/udic/user.ks"), jcMain.prop.udic_file, "./");
			}
		}
	}
}
