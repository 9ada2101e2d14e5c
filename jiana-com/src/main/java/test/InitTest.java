/*
 * Initializes one Jiana and one JianaCotton from ./data through init2, then ends.
 */
package test;

import com.seldatix.jiana.morph.Jiana;
import com.seldatix.jiana.morph.JianaCotton;

public class InitTest {

	public static void main(String[] args) {
		
		Jiana jiana = new Jiana();
		jiana.init2("./data");

		JianaCotton jc = new JianaCotton();
		jc.init2("./data");
	}

}
