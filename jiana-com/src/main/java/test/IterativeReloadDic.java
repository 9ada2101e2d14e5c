/*
 * Builds one long-lived Jiana and JianaCotton from the current directory, then loops forever
 * creating fresh instances, reloading their dictionaries, calling fine() on them and calling
 * DicRepo.changeAllDic() after each pass.
 */
package test;

import com.seldatix.dqdic.dic.DicRepo;
import com.seldatix.jiana.morph.Jiana;
import com.seldatix.jiana.morph.JianaCotton;

public class IterativeReloadDic {

	/**
	 * 현재 디렉토리의 data 디렉토리에 있는 사전 파일들을 무한 루프로 반복해서 로드하고 재로딩한다.
	 * 
	 * @param args
	 */

	public static void main(String[] args) {
		String jianaHome = ".";

		Jiana jiana = new Jiana();
		jiana.init(jianaHome);
		JianaCotton jc = new JianaCotton();
		jc.init(jianaHome);

		while (true) {
			Jiana jiana2 = new Jiana();
			jiana2.init(jianaHome);
			jiana2.reloadDic(jiana2.prop.fcndic_file);
			jiana2.reloadSysUserDics();
			jiana2.fine();

			JianaCotton jc2 = new JianaCotton();
			jc2.init(jianaHome);
			jc2.reloadDic(jc2.prop.lcndic_file);
			jc2.reloadSysUserDics();
			jc2.fine();

			DicRepo.changeAllDic();
		}
	}
}
