/*
 * Enumerates the keys read from resources.properties. CommonProperties uses each rscKey for
 * lookups, for the empty defaults handed to checkProperties, and for path expansion.
 */
package com.seldatix.jiana;

import java.util.HashMap;
import java.util.Map;

public enum DicResourceType {
	LANG ("lang"),
	DIR_RSC_JIANA_HOME ("dir.resources.jiana.home"),
	DIR_RSC_JIANA_DIC_TXT ("dir.resources.jiana.dic.txt"),
	DIR_RSC_JIANA_DIC_DCD ("dir.resources.jiana.dic.dcd"),
	DIR_RSC_PLOT_HOME ("dir.resources.plot.home"),
	DIR_RSC_PLOT_DIC_TXT ("dir.resources.plot.dic.txt"),
	DIR_RSC_PLOT_DIC_DCD ("dir.resources.plot.dic.dcd"),
	DIR_RSC_DISA_HOME ("dir.resources.disa.home"),
	DIR_RSC_DISA_DIC_TXT ("dir.resources.disa.dic.txt"),
	DIR_RSC_DISA_DIC_DCD ("dir.resources.disa.dic.dcd");
	
	public final String rscKey;
	
	private DicResourceType(String key) {
		this.rscKey = key;
	}
	
	private static final Map<String, DicResourceType> map;
	
	static {
		map = new HashMap<String, DicResourceType>();
		for (DicResourceType type: DicResourceType.values()) {
			map.put(type.toString(), type);
		}
	}
	
	
	/**
	 * The map is keyed by constant name, not rscKey: getType("LANG") returns LANG, while
	 * getType("lang") returns null, as does any unknown or null string.
	 */
	public static DicResourceType getType(String s) {
		if(map.containsKey(s)) {
			return map.get(s);
		} else {
			return null;
		}
	}
}
