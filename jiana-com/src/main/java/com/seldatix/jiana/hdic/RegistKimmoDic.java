/*
 * Command-line builder for the full system dictionary. It sizes a DQKimmoDic from the .dic line
 * count, registers the folder with space-separated entries, writes the result to the given file
 * and prints timings.
 */
package com.seldatix.jiana.hdic;

import java.io.FileOutputStream;
import java.io.IOException;

public class RegistKimmoDic {
    public static void main(String[] args) throws IOException {

       if( args.length != 2 ) {
           System.out.println("usage : RegistKimmoDic sdic_path output_file");
           System.exit(-1);
       }

       long start = System.currentTimeMillis();

       DQKimmoDic dc = new DQKimmoDic(RegistDicUtil.getEntryCount(args[0], ".dic"));
       // The output path must contain a '/'. For example, out/fsdic.dcd gives out as the data
       // folder.
       String dataDir = args[1].substring(0, args[1].lastIndexOf("/"));
       if( !dc.regist(args[0], ".dic", " ", dataDir) ) { System.exit(-1); }

       System.out.println("fsdic regist time : " + Long.toString(System.currentTimeMillis()-start) +" ms");
       start = System.currentTimeMillis();

       System.out.println("fsdic write object file : " + args[1]);
       dc.writeTo(new FileOutputStream(args[1]));
       System.out.println("fsdic write time : " + Long.toString(System.currentTimeMillis()-start) +" ms");
       dc = null;
    }
}
