/*
 * Builds the morphological connection table: a text file gives the left and right tag counts on
 * its first two lines, then comma-separated byte rows that fill a flat array in row-major order.
 * regist loads that text and writes the result with writeTo. serialize and deserialize use the
 * same layout: two shorts, then rTagCnt rows of lTagCnt bytes. compileDic first generates the text
 * table through MakeCiTable and then registers it.
 */
package com.seldatix.jiana.morph;

import com.seldatix.dqdic.dic.DQDictionary;
import com.seldatix.dqdic.transmitable.Transmitable;
import com.seldatix.dqdic.util.ByteUtil;
import com.seldatix.dqdic.util.FileUtil;
import com.seldatix.jiana.util.FastBufferedInputStream;
import com.seldatix.jiana.util.FastBufferedOutputStream;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.StringTokenizer;

public class Grammar extends Transmitable implements DQDictionary, Serializable{
	
	private static final long serialVersionUID = 3691037677520565304L;
	
	protected short rTagCnt;
    protected short lTagCnt;
    protected byte  ciTable[];

	private void loadTable(String fName)
	{  
	   String line = "";
	   StringTokenizer st = null;
	   BufferedReader br = null;
	   
	   //현재 라인번호 및 열번호
	   int i = 0, j = 0;
	   
	   try {
		   br = FileUtil.getFileReader(fName, "utf8");
		   
	   } catch(IOException e) {
		   System.out.println("접속문법 테이블 파일 : "+fName+"을 찾을 수 없습니다.");
		   throw new RuntimeException(e);
	   }
	   try {

		    // The first line holds the left tag count (row width) and the second the right tag
		    // count (row count); reading them in the other order would transpose the table.
		    lTagCnt = (short)Integer.parseInt(br.readLine().trim());
		    rTagCnt = (short)Integer.parseInt(br.readLine().trim());
	        
	        ciTable = new byte[rTagCnt * lTagCnt];
	      
	        while(((line=br.readLine())!=null))
	        {
	            j=0;
	            st = new StringTokenizer(line, ",");
	            
	            while(st.hasMoreTokens())
	            {
	            	// Cell (i, j) sits at i*lTagCnt+j, so with lTagCnt 3, row 1 column 2 lands at
	            	// index 5; values must fit a signed byte.
	            	ciTable[i*lTagCnt+j] = Byte.parseByte(st.nextToken());
	            	j++;
	                
	            }
	            i++;
	        }     
	   }catch(NumberFormatException e) {
		  e.printStackTrace();
	   }catch(IOException e) {
		  e.printStackTrace();
	   }finally {
		  try {
			  br.close();
		  }catch(IOException e) {
			  e.printStackTrace();
		  }
	   }     
	}
	
	
	private static boolean regist(String iFile, String oFile) throws IOException{
		
		//접속 문법 테이블 로딩 및 직렬화
		Grammar g = new Grammar();
		g.loadTable(iFile);
		g.writeTo(new FileOutputStream(oFile));
		System.out.println("접속문법 테이블 파일이 생성되었습니다.");
	    
		return true;
	    
	}
	
	
    public static void main(String args[]) throws IOException{
    	
    	if( args.length != 2) {
			System.out.println("Usage : java Grammar Grammar-header Grammar-dcd\n");
			System.exit(0);
		}
    	
    	regist(args[0], args[1]);
    	
    }
    
	@Override
	public boolean isNull() {
		return false;
	}


	@Override
	public void serialize(OutputStream os) throws IOException {

		FastBufferedOutputStream fos = new FastBufferedOutputStream(os);
		
		ByteUtil.writeShort(fos, lTagCnt);
		ByteUtil.writeShort(fos, rTagCnt);

		// Writes row by row in the same order deserialize reads, so the two methods must change
		// together.
		for(int i = 0; i < rTagCnt; i++)
		{	
			for(int j = 0; j < lTagCnt; j++)
			{
				ByteUtil.writeByte(fos, ciTable[i*lTagCnt+j]);
			}
		}
		fos.flush();		
	}


	@Override
	public void deserialize(InputStream is) throws IOException {

		FastBufferedInputStream fis = new FastBufferedInputStream(is);
		
		lTagCnt = ByteUtil.readShort(fis);
		rTagCnt = ByteUtil.readShort(fis);
		ciTable = new byte[rTagCnt*lTagCnt];
		
		for(int i = 0; i < rTagCnt; i++)
		{	
			for(int j = 0; j < lTagCnt; j++)
			{
				ciTable[i*lTagCnt+j] = ByteUtil.readByte(fis);
			}
		}
	}


	@Override
	public Transmitable getInstance() {
		return new Grammar();
	}
	
	/**
	 * Only one compile at a time runs the init, load and dump steps; the text path is plain
	 * concatenation, so jianaHome must end with a separator.
	 */
	public static synchronized void compileDic(String grammarFile, String outFile, String jianaHome) throws IOException {

		String grammarTxt = jianaHome+"cit.txt";
		MakeCiTable.init_cit();
		MakeCiTable.load_grammar(grammarFile);
		MakeCiTable.down_grammar(grammarTxt);
		
		regist(grammarTxt, outFile);
	}
}
