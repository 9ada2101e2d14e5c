/*
 * Remaps each 16-bit char through a table of 65536 chars, indexed by the char's own value. The
 * table comes from one of two sources. loadTable reads comma-separated hex tokens from a UTF-8
 * text file. load reads 65536 two-byte chars from a binary file. regist turns the text form into
 * the binary form, and main runs regist from the command line. Every getDelegateCode overload
 * reads the shared static table, so a load must succeed first, or the lookup throws
 * NullPointerException.
 */
package com.seldatix.jiana.morph;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

/**
 * Maps every 16-bit char to a delegate char through a 65536-entry table. The table is loaded once
 * per JVM, and any load call after one that succeeded is ignored.
 */
public class SymbolMap 
{
    // 한자맵
    static char[] SymbolTable = null;

    private synchronized static void loadTable(String file) // 한자맵을 로드
    {
        if(SymbolTable != null) return;

        SymbolTable = new char[1024*64];
        try {
            // Tokens fill the table in file order across all lines; for example, the line
            // "0041,AC00" sets entries 0 and 1 to 0x41 and 0xAC00, and entries past the last token
            // stay 0.
            int count = 0;
            BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(file), "utf8"));
            String line = "";
            StringTokenizer st = null;
            while ((line = br.readLine()) != null) {
                st = new StringTokenizer(line, ",");
                while (st.hasMoreTokens()) {
                    SymbolTable[count++] = (char) (Integer.parseInt(st.nextToken(), 16));
                }
            }
            br.close();
        } catch (FileNotFoundException e) {
            // Reset to null so that the guard above lets a later call try again.
            SymbolTable = null;
            System.out.println("심볼맵 로딩중 문제가 발생했습니다. : " + file);
            e.printStackTrace();
            throw new RuntimeException();
        } catch (IOException e) {
            SymbolTable = null;
            System.out.println("심볼맵 로딩중 문제가 발생했습니다. : " + file);
            e.printStackTrace();
            throw new RuntimeException();
        }
    }

    public synchronized static void load(String fName) // 한자맵을 로드
    {
        if(SymbolTable != null) return;

        BufferedInputStream bis = null;
        SymbolTable = new char[1024*64];
        try {
            bis = new BufferedInputStream(new FileInputStream(fName));
            DataInputStream dis = new DataInputStream(bis);
            // readChar takes two bytes, high byte first, so a file shorter than 131072 bytes ends
            // in EOFException and the table is reset.
            for (int i = 0; i < 64 * 1024; i++)
                SymbolTable[i] = dis.readChar();
        } catch (IOException e) {
            SymbolTable = null;
            System.out.println("심볼맵 로딩중 문제가 발생했습니다. : " + fName);
            e.printStackTrace();
            throw new RuntimeException();
        } finally {
            try {
                if (bis != null)
                    bis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void regist(String iFile, String oFile) // 한자맵을 등록
    {
        // If a table is already loaded, loadTable returns at once, and the existing table is
        // written instead of iFile's contents.
        loadTable(iFile); // 원본파일 로드
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(oFile));
            DataOutputStream dos = new DataOutputStream(bos);
            // Writes exactly the layout that load reads back.
            for (int i = 0; i < 64 * 1024; i++)
                dos.writeChar(SymbolTable[i]);
            dos.close();
        } catch (IOException e) {
            System.out.println("한자맵 생성중 문제가 발생했습니다. : " + iFile + " , " + oFile);
            e.printStackTrace();
			throw new RuntimeException();
        }
    }

    public static char getDelegateCode(char c) // 한자에 맵핑된 코드포인트를 리턴
    {
        // Any char value lies in 0..65535, so the index always fits the 65536-entry table.
        return SymbolTable[c];
    }

    public static char[] getDelegateCode(char[] cs) // 한자에 맵핑된 코드포인트를 리턴
    {
        int len = cs.length;
        for (int i = 0; i < len; i++)
            cs[i] = getDelegateCode(cs[i]);
        return cs;
    }

    public static String getDelegateCode(String str) {
        // Works on a copy, so str is unchanged; each half of a surrogate pair is mapped on its
        // own.
        char[] cs = str.toCharArray();
        cs = getDelegateCode(cs);
        return new String(cs);
    }

    public static void main(String[] args) {
        regist(args[0], args[1]);
    }

}
