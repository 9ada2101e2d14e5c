/*
 * Compiles a grammar source into a connectivity table of integer levels, indexed by right tag and
 * left tag. The tag dictionary must be loaded first because the table dimensions and the
 * tag-to-index lookups come from it. After that, init_cit sizes the table, load_grammar ORs each
 * rule's level into its cells, and down_grammar writes the table as text.
 */
package com.seldatix.jiana.morph;

import com.seldatix.dqdic.util.FileUtil;
import com.seldatix.jiana.hdic.DQTagDic;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.StringTokenizer;

public class MakeCiTable {	
    private static int RIGHT_TAG_CNT, LEFT_TAG_CNT;
    /**
     * Rows are indexed by right-tag number and columns by left-tag number, so the shape is
     * RIGHT_TAG_CNT by LEFT_TAG_CNT.
     */
    private static int[][] CIT;
     
	/**
	 * Arguments are, in order: the grammar source to read, the output file to write, and the data
	 * directory that holds the tag dictionary.
	 */
	public static void main(String[] args) throws IOException {		
    	if (args.length != 3) {
    		System.out.println("Usage : java MakeCiTable Grammar-Source Grammar-header DataDir\n");
    		return;
    	}
    	
    	DQTagDic.tag.init(args[2] + "/" + JianaProperties.tagdic); 

        init_cit();
    	
        load_grammar(args[0]);       
       
        down_grammar(args[1]);  
	}
	
	static void init_cit(){
		RIGHT_TAG_CNT = DQTagDic.tag.right.getSize();
		LEFT_TAG_CNT = DQTagDic.tag.left.getSize();
		
		CIT = new int[RIGHT_TAG_CNT][LEFT_TAG_CNT];
        for(int i=0;i<RIGHT_TAG_CNT;i++)
			for(int j=0;j<LEFT_TAG_CNT;j++)
				CIT[i][j]=0;
	}
	
	/**
	 * The header writes LEFT_TAG_CNT first and then RIGHT_TAG_CNT, followed by one comma-separated
	 * row per right tag. For example, with 2 right and 3 left tags the output is "3", "2", then
	 * two lines such as "0,1,0".
	 */
	static void down_grammar(String fn) throws IOException{
		BufferedWriter bw = new BufferedWriter(new FileWriter(fn));
		
		bw.write(LEFT_TAG_CNT + "\n");
		bw.write(RIGHT_TAG_CNT + "\n");
		
		for(int i=0;i<RIGHT_TAG_CNT;i++){
			for (int j=0;j<LEFT_TAG_CNT-1;j++ ){
					bw.write(CIT[i][j] + ",");
			}
			bw.write(CIT[i][LEFT_TAG_CNT-1] + "\n");
		}
		bw.close();
	}
	
	/**
	 * Each line holds a right tag, a left tag and an integer level, separated by whitespace.
	 * Levels are combined with bitwise OR, so rule order does not matter and repeated rules add
	 * bits; for example, levels 1 then 4 on the same cell leave 5.
	 */
	static void load_grammar(String fn) throws IOException{
		BufferedReader br = FileUtil.getFileReader(fn, "utf8");			
		
		String line = null;
		String right_tag = "", left_tag = "";
		StringTokenizer st;
		
		while((line = br.readLine()) != null){
			if(line.trim().length() ==0) continue;
			if(line.charAt(0) == '#') continue;	// comment line
						
			st = new StringTokenizer(line);
			
			right_tag = st.nextToken();
			
			try {
				// If the left tag is missing, the line is printed, and the following nextToken for
				// the level then throws NoSuchElementException, which ends the load.
				left_tag = st.nextToken();
			} catch (Exception e) {
				System.out.println("line = " + line);
			}
			
			int level = Integer.parseInt(st.nextToken());			
			
			// "*" stands for every tag on that side. Here both sides are wildcards, so the level
			// is ORed into the entire table.
			if (right_tag.equals("*") && left_tag.equals("*")){
				for(int i=0;i<RIGHT_TAG_CNT;i++)
					for(int j=0;j<LEFT_TAG_CNT;j++)
						CIT[i][j]=CIT[i][j] | level;
				continue;
			}else if (right_tag.equals("*")){
				int left_num = find_lnum(left_tag);
				for(int i=0;i<RIGHT_TAG_CNT;i++)
					CIT[i][left_num]=CIT[i][left_num] | level;
				continue;
			}else{				
				
				int right_num = find_rnum(right_tag);
				
				// Left wildcard only: the level goes into the whole row of this right tag.
				if (left_tag.equals("*")){
					for(int i=0;i<LEFT_TAG_CNT;i++)
						CIT[right_num][i]=CIT[right_num][i] | level;
					continue;
				}else{
					int left_num = find_lnum(left_tag);
					CIT[right_num][left_num]=CIT[right_num][left_num] | level;
				}
			}
			
		}
		br.close();
	}
	
	private static int find_lnum(String tag){		
		return DQTagDic.tag.getIntL(tag);
	}
	
	private static int find_rnum(String tag){		
		return DQTagDic.tag.getIntR(tag);
	}
}
