/*
 * Enumerates the keys of resources.jiana.properties, grouped into symbol, Korean and English
 * resources. Most entries come as a txt key and a dcd key, and some have extra core, tmp or cnlist
 * variants. JianaProperties uses each rscKey for lookups and as an empty default passed to
 * checkProperties, so adding a constant adds a key that the check receives.
 */
package com.seldatix.jiana;

import java.util.HashMap;
import java.util.Map;

public enum JianaDicResourceType {
	/**
	 * The symbol keys carry no language segment; every other key has korean or english after dic.
	 */
	DIC_TXT_SYMBOL												("resources.jiana.dic.txt.symbol"),
	DIC_DCD_SYMBOL												("resources.jiana.dic.dcd.symbol"),
	
	DIC_KOREAN_TXT_TAG											("resources.jiana.dic.korean.txt.tag"),
	DIC_KOREAN_DCD_TAG											("resources.jiana.dic.korean.dcd.tag"),
	
	DIC_KOREAN_TXT_USER											("resources.jiana.dic.korean.txt.user"),
	DIC_KOREAN_DCD_USER											("resources.jiana.dic.korean.dcd.user"),
	/**
	 * Core variants exist only on the dcd side: user, sdic, lsdic and both cndic sets each have a
	 * txt key, a dcd key and a dcd core key.
	 */
	DIC_KOREAN_DCD_USER_CORE									("resources.jiana.dic.korean.dcd.user.core"),
	
	DIC_KOREAN_TXT_SDIC											("resources.jiana.dic.korean.txt.sdic"),
	DIC_KOREAN_DCD_SDIC											("resources.jiana.dic.korean.dcd.sdic"),
	DIC_KOREAN_DCD_SDIC_CORE									("resources.jiana.dic.korean.dcd.sdic.core"),
	DIC_KOREAN_TXT_LSDIC										("resources.jiana.dic.korean.txt.lsdic"),
	DIC_KOREAN_DCD_LSDIC										("resources.jiana.dic.korean.dcd.lsdic"),
	DIC_KOREAN_DCD_LSDIC_CORE									("resources.jiana.dic.korean.dcd.lsdic.core"),
	
	DIC_KOREAN_TXT_GRAMMAR										("resources.jiana.dic.korean.txt.grammar"),
	/**
	 * The cit constants break the naming pattern: their enum names omit GRAMMAR while their keys
	 * sit under grammar, and the grammar key itself has only a txt entry.
	 */
	DIC_KOREAN_TXT_CIT											("resources.jiana.dic.korean.txt.grammar.cit"),
	DIC_KOREAN_DCD_CIT											("resources.jiana.dic.korean.dcd.grammar.cit"),
	
	DIC_KOREAN_TXT_FPREDIC										("resources.jiana.dic.korean.txt.fpredic"),
	DIC_KOREAN_DCD_FPREDIC										("resources.jiana.dic.korean.dcd.fpredic"),
	DIC_KOREAN_TXT_FPARTPREDIC									("resources.jiana.dic.korean.txt.fpartpredic"),
	DIC_KOREAN_DCD_FPARTPREDIC									("resources.jiana.dic.korean.dcd.fpartpredic"),
	DIC_KOREAN_TXT_LPREDIC										("resources.jiana.dic.korean.txt.lpredic"),
	DIC_KOREAN_DCD_LPREDIC										("resources.jiana.dic.korean.dcd.lpredic"),
	DIC_KOREAN_TXT_LPARTPREDIC									("resources.jiana.dic.korean.txt.lpartpredic"),
	DIC_KOREAN_DCD_LPARTPREDIC									("resources.jiana.dic.korean.dcd.lpartpredic"),
	/**
	 * EOJ_COUNT has only a txt key, while full and lite each come as a txt and dcd pair.
	 */
	DIC_KOREAN_TXT_BIGPREDIC_EOJ_COUNT							("resources.jiana.dic.korean.txt.bigpredic.eoj.count"),
	DIC_KOREAN_TXT_BIGPREDIC_FULL								("resources.jiana.dic.korean.txt.bigpredic.full"),
	DIC_KOREAN_DCD_BIGPREDIC_FULL								("resources.jiana.dic.korean.dcd.bigpredic.full"),
	DIC_KOREAN_TXT_BIGPREDIC_LITE								("resources.jiana.dic.korean.txt.bigpredic.lite"),
	DIC_KOREAN_DCD_BIGPREDIC_LITE								("resources.jiana.dic.korean.dcd.bigpredic.lite"),
	
	DIC_KOREAN_TXT_FPOSTDIC										("resources.jiana.dic.korean.txt.fpostdic"),
	/**
	 * The tmp keys have only a txt form, here and for the cnlist and English cndic entries.
	 */
	DIC_KOREAN_TXT_FPOSTDIC_TMP									("resources.jiana.dic.korean.txt.fpostdic.tmp"),
	DIC_KOREAN_DCD_FPOSTDIC										("resources.jiana.dic.korean.dcd.fpostdic"),
	DIC_KOREAN_TXT_LPOSTDIC										("resources.jiana.dic.korean.txt.lpostdic"),
	DIC_KOREAN_TXT_LPOSTDIC_TMP									("resources.jiana.dic.korean.txt.lpostdic.tmp"),
	DIC_KOREAN_DCD_LPOSTDIC										("resources.jiana.dic.korean.dcd.lpostdic"),
	
	/**
	 * cndic has a txt base key and txt cnlist lists; the full and lite sets each add their own
	 * cnlist, txt, dcd and dcd core keys.
	 */
	DIC_KOREAN_TXT_CNDIC										("resources.jiana.dic.korean.txt.cndic"),
	DIC_KOREAN_TXT_CNDIC_CNLIST									("resources.jiana.dic.korean.txt.cndic.cnlist"),
	DIC_KOREAN_TXT_CNDIC_CNLIST_TMP								("resources.jiana.dic.korean.txt.cndic.cnlist.tmp"),
	DIC_KOREAN_TXT_CNDIC_FULL_CNLIST							("resources.jiana.dic.korean.txt.cndic.full.cnlist"),
	DIC_KOREAN_TXT_CNDIC_FULL									("resources.jiana.dic.korean.txt.cndic.full"),
	DIC_KOREAN_DCD_CNDIC_FULL									("resources.jiana.dic.korean.dcd.cndic.full"),
	DIC_KOREAN_DCD_CNDIC_FULL_CORE								("resources.jiana.dic.korean.dcd.cndic.full.core"),
	DIC_KOREAN_TXT_CNDIC_LITE_CNLIST							("resources.jiana.dic.korean.txt.cndic.lite.cnlist"),
	DIC_KOREAN_TXT_CNDIC_LITE									("resources.jiana.dic.korean.txt.cndic.lite"),
	DIC_KOREAN_DCD_CNDIC_LITE									("resources.jiana.dic.korean.dcd.cndic.lite"),
	DIC_KOREAN_DCD_CNDIC_LITE_CORE								("resources.jiana.dic.korean.dcd.cndic.lite.core"),
	
	/**
	 * The English keys have no core variants; they form tag, transprob, cndic and user pairs, and
	 * cndic also has a tmp txt key.
	 */
	DIC_ENGLISH_TXT_TAG											("resources.jiana.dic.english.txt.tag"),
	DIC_ENGLISH_DCD_TAG											("resources.jiana.dic.english.dcd.tag"),
	DIC_ENGLISH_TXT_TRANSPROB									("resources.jiana.dic.english.txt.transprob"),
	DIC_ENGLISH_DCD_TRANSPROB									("resources.jiana.dic.english.dcd.transprob"),
	DIC_ENGLISH_TXT_CNDIC										("resources.jiana.dic.english.txt.cndic"),
	DIC_ENGLISH_TXT_CNDIC_TMP									("resources.jiana.dic.english.txt.cndic.tmp"),
	DIC_ENGLISH_DCD_CNDIC										("resources.jiana.dic.english.dcd.cndic"),
	DIC_ENGLISH_TXT_USER										("resources.jiana.dic.english.txt.user"),
	DIC_ENGLISH_DCD_USER										("resources.jiana.dic.english.dcd.user");
	
	public final String rscKey;
	
	private JianaDicResourceType(String key) {
		this.rscKey = key;
	}
	
	private static final Map<String, JianaDicResourceType> map;
	
	static {
		map = new HashMap<String, JianaDicResourceType>();
		for (JianaDicResourceType type: JianaDicResourceType.values()) {
			map.put(type.toString(), type);
		}
	}
	
	
	/**
	 * The lookup uses the constant name, so getType("DIC_TXT_SYMBOL") finds the constant, but
	 * getType("resources.jiana.dic.txt.symbol") returns null.
	 */
	public static JianaDicResourceType getType(String s) {
		if(map.containsKey(s)) {
			return map.get(s);
		} else {
			return null;
		}
	}
}
