/*
 * Command-line builder for a compound-noun dictionary. It registers the tab-separated .ks files of
 * a folder into a DQUniCnDic, sized from their line count, and writes it to the output file with
 * timings.
 */
package com.seldatix.jiana.hdic;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class RegistUniCnDic {

   public static void main(String[] args) throws IOException {
       if( args.length != 2 ) {
           System.out.println("usage : RegistUniCnDic cndic_path output_file");
           System.exit(-1);
       }

       long start = System.currentTimeMillis();

       DQUniCnDic dc = new DQUniCnDic(RegistDicUtil.getEntryCount(args[0], ".ks"));
       // Unlike JianaDicMaker, which compiles the generated cn.full and cn.lite files, this reads
       // the .ks files directly.
       if( !dc.regist(args[0], ".ks", "\t") ) { System.exit(-1); }

       System.out.println("cndic regist time : " + Long.toString(System.currentTimeMillis()-start) +" ms");
       start = System.currentTimeMillis();

       System.out.println("cndic write object file : " + args[1]);
       dc.writeTo(new BufferedOutputStream(new FileOutputStream(args[1])));
       System.out.println("cndic write time : " + Long.toString(System.currentTimeMillis()-start) +" ms");

       dc = null;
   }
}
