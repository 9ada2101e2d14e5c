/*
 * Holds one input line and walks it token by token. setNextEoj moves curEojStart and curEojLen
 * past whitespace to the next token and copies it into curEoj. The protocol int packs the command
 * in its low byte, the select option in the second byte and the process option in the third.
 */
package com.seldatix.jiana.core;

import static com.seldatix.jiana.core.JianaConst.*;

import com.seldatix.jiana.protocol.Protocol;

public class JianaInput {
	
	/**
	 * <<protocol 설정 예시>>
	 * 	analyze text : 2
	 * 	compile DQD : 4
	 *	cn     : 0x0001	
	 *	bigpre : 0x0002	
	 *	detail : 0x0004	
	 *	post   : 0x0008	
	 *	DEBUG : 0x0010
	 */
	
	public int protocol = Protocol.getProtocol(Protocol.Command.ANALYZE_TEXT, Protocol.Command.AnalyzerSelectOption.DEFAULT, (byte)(CN_FLAG | BIGPRE_FLAG | DETAIL_FLAG));
	/**
	 * Defaults to 15. curLevel is set by the caller, not derived from this value.
	 */
	public int maxLevel = DEFAULT_MAX_LEVEL; 
	
	private int curLevel;
	
	char[] curLine;
	char[] curLineRegular;
	int curLineLen;
	char[] curEoj;
	int curEojStart;
	int curEojLen;
	
	/**
	 * A null line throws here. Start and length begin at zero, so the first setNextEoj scans from
	 * index 0.
	 */
	public JianaInput(char[] line){
		this.curLine = line;
		this.curLineLen = this.curLine.length;
		this.curEojLen = 0;
		this.curEojStart = 0;
	}
	
	public void setCurLevel(int level){
		this.curLevel = level;
	}
	
	public int getCurLevel(){
		return curLevel;
	}
	
	public char[] getCurLine(){
		return curLine;
	}
	
	public char[] getCurLineRegular(){
		return curLineRegular;
	}
	
	public char[] getCurEoj(){
		return curEoj;
	}
	
	public int getCurEojStart(){
		return curEojStart;
	}
	
	public int getCurEojLen(){
		return curEojLen;
	}
	
	/**
	 * Copies the argument, so later changes to the caller's array do not show here. The assert
	 * runs only when assertions are enabled; otherwise an empty array gives an empty copy.
	 */
	public void setCurLineRegular(char[] lineRegular){
		int len = lineRegular.length;
		assert len > 0;
		this.curLineRegular = new char[len];
		System.arraycopy(lineRegular, 0, this.curLineRegular, 0, len);
	}
	
	/**
	 * Requires curEoj to already hold at least curEojLen chars, as set by setNextEoj or
	 * offsetCurEoj.
	 */
	void copyCurEoj(){
		System.arraycopy(curLine, curEojStart, curEoj, 0, curEojLen);
	}
	
	public void setAnalyzeTextOption(byte analSelectOpt){
		// The 0xff mask stops sign extension. (byte)0x80 becomes 0x8000; without the mask it would
		// become 0xFFFF8000 and overwrite the upper bytes.
		protocol = Protocol.Command.ANALYZE_TEXT
				 | 	(analSelectOpt & 0xff)<<8;
	}
	
	public void setCompileDicOption(byte analSelectOpt){
		protocol = Protocol.Command.COMPILE_DIC
				 |  (analSelectOpt & 0xff)<<8;
	}
	public void setAnalyzeTextOption(byte analSelectOpt, byte analProcessOpt){
		protocol = Protocol.Command.ANALYZE_TEXT
				 |	(analSelectOpt & 0xff)<<8;
		// The process option fills bits 16 to 23.
		protocol |= (analProcessOpt & 0xff)<<16;
		
	}
	public void setCompileDicOption(byte analSelectOpt, byte analProcessOpt){
		protocol = Protocol.Command.COMPILE_DIC
				 |	(analSelectOpt & 0xff)<<8;
		protocol |= (analProcessOpt & 0xff)<<16;
	}
	
	public int getProtocol(){
		return this.protocol;
	}
	
	public String getCommand(){
		return Protocol.protocolCommand.get((byte)(protocol & 0xff));
	}
	
	/**
	 * Resumes right after the previous token, so any tail cut off an overlong token becomes the
	 * next token. For example, with a 40-char token whose last '/' in its first 32 chars is at
	 * offset 9, curEojLen becomes 10 and the next call starts at offset 10. With no cut char in
	 * range, the token is cut at exactly 32.
	 */
	public boolean setNextEoj(){
		curEojStart += curEojLen;
		curEojLen = 0;
		
		int curPos = curEojStart;
		
		while(curPos < curLineLen && isWhite(curLine[curPos])) curPos++;
		
		// When only whitespace remains, the length spans that whitespace so start plus length
		// reaches the line end. curEoj keeps the previous token.
		if(curPos == curLineLen) {
			curEojLen = curPos - curEojStart;
			return false;
		}
		
		curEojStart = curPos;
		// The char at curEojStart is known to be non-white, so the scan starts one past it.
		curPos++;
		
		while(curPos < curLineLen && !isWhite(curLine[curPos])) curPos++;
		curEojLen = curPos - curEojStart;
		
		if(curEojLen > MAX_EOJ_LEN){
			int cutCharPos = -1;
			for (int i = curEojStart + MAX_EOJ_LEN -1; i >= curEojStart; i--) {  
                if(EOJ_CUT_CHARS.indexOf(curLine[i]) != -1){
                	cutCharPos = i;
                	break;
                }
            }
			if(cutCharPos == -1){
				curEojLen = MAX_EOJ_LEN;
			} else {
				curEojLen =  cutCharPos - curEojStart + 1;
			}
		}
		
		this.curEoj = new char[curEojLen];
		System.arraycopy(curLine, curEojStart, curEoj, 0, curEojLen);
		
		return true;
	}
	
	/**
	 * The caller must keep the range inside curLine, or arraycopy throws.
	 */
	public void offsetCurEoj(int eojStart, int eojLen){
		curEojStart = eojStart;
		curEojLen = eojLen;
		
		this.curEoj = new char[curEojLen];
		System.arraycopy(curLine, curEojStart, curEoj, 0, curEojLen);
	}
	
	private boolean isWhite(char c){
		// NUL and the ideographic space U+3000 also count as separators.
		if(c == '\n' || c == '\t' || c == ' ' || c == '\r' || c == 0 || c == '\u3000')
			return true;
		return false;
	}

}
