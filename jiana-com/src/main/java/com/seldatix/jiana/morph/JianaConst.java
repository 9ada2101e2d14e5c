package com.seldatix.jiana.morph;

public class JianaConst {
	/** 최대 eoj 길이 */
	public static final int MAX_EOJ_LEN = 32;
	/** 최대 형태소 수 */
	protected static final int MAX_MORPH_CNT = 25000;
	/** 기본 최대 형태소 분석 레벨 */
	protected static final int DEFAULT_MAX_LEVEL = 15;
	
	//옵션값 
	/** 모든 설정 비활성화 플래그 */
	public static final byte ALLOFF_FLAG           			= (byte) 0x00; 
	/** 복합명사 활성화 플래그     ==>              [ 1]        */     
	public static final byte CN_FLAG                     		= (byte) 0x01;	                                                   	 
	/** 빅프레임 활성화 플래그      =>          [    2]        */ 
	public static final byte BIGPRE_FLAG                 		= (byte) 0x02;                                                          
	/** 형태소의 상세정보 활성화 플래그 =>       [    4]        */ 
	public static final byte DETAIL_FLAG            			= (byte) 0x04;                                                         
	/** 종성유무에 따른 조사정보 활성화 플래그 =>   [    8]        */ 
	public static final byte POST_FLAG                   		= (byte) 0x08;                                                   	
	/** 디버깅 로그정보 활성화 플래그  =>          [   16]        */
	public static final byte DEBUG_FLAG                 		= (byte) 0x10;                                                                                                          	                                                             
	/** 미등록 단어에 대해 활성화 된 전체 명사 사전 사용하는 플래그  [ 32]        */ 	
	public static final byte COTTON_USE_FULL_FOR_UNKNOWN_FLAG  	= (byte) 0x20;                                                           
	/** 일본어 구문분석 결과를 시스템에 적용하는 플래그   => [   64]        */
	public static final byte JPN_FLAG							= (byte) 0x40;
	
	/** 장음을 나타내는 한자  */
	public final static byte  HANJA_TAG = 0x01;
	/** 단명사결합, 연결 가능한 명사  */
	public final static byte  COMP_TAG  = 0x02;
	/** eojeol 분석에서 XPN의 결합을 허용하는 명사  */
	public final static byte  XPNOUN_TAG = 0x03;
	
	/** 사전에서 읽을 수 있는 원문 최대 길이 */
	public static final int MAX_INPUT_LENGTH     = 50000;
	
	/**
	 * Unlike EOJ_PART_CUT_CHARS, this set leaves out the opening brackets '[' and '('.
	 */
	public static final String EOJ_CUT_CHARS = "/,.])";
	public static final String EOJ_PART_CUT_CHARS = "[]()/,.";
	
	public static final String COTTON_DIC_MARKER = "#COTTON";
	public static final String FULL_DIC_MARKER = "#FULL";
}
