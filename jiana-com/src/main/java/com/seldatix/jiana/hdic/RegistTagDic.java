/*
 * Command-line builder for the tag dictionary. It registers one tag list file into a DQTagDic,
 * writes it through a buffered stream to the output file, and prints how long each stage took.
 */
package com.seldatix.jiana.hdic;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class RegistTagDic {
    public static void main(String[] args) throws IOException {
       if( args.length != 2 ) {
           System.out.println("usage : RegistTagDic TagList_path output_file");
           System.exit(-1);
       }

       long start = System.currentTimeMillis();
       DQTagDic tag = new DQTagDic();
       // A failed registration exits with status -1 before any output file is created.
       if( !tag.regist(args[0]) ) { System.exit(-1); }

       System.out.println("TagDic regist time : " + Long.toString(System.currentTimeMillis()-start) +" ms");
       start = System.currentTimeMillis();

       System.out.println("TagDic write object file : " + args[1]);
       tag.writeTo(new BufferedOutputStream(new FileOutputStream(args[1])));
       System.out.println("TagDic write time : " + Long.toString(System.currentTimeMillis()-start) +" ms");
       tag = null;
    }
}
