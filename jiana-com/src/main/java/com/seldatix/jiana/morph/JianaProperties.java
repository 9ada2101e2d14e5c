/*
 * Builds the full paths of the analyzer's data files from a single data directory. Each file name
 * is a static constant made of a base name, the version string and the ".dcd" extension. The
 * constructor joins the directory to each name and stores the result in the public *_file fields
 * that callers read.
 */
package com.seldatix.jiana.morph;

import java.io.File;

public class JianaProperties {
	public String dataDir;
	
	/**
	 * JianaVersion is not final, but the static final names below are computed once when the class
	 * initializes. Assigning a new version later does not change them.
	 */
	public static String JianaVersion = "1.5";
	
	// Data Files
	public String lsdic_file;	
	/**
	 * Each *_file field holds dataDir plus a separator plus the matching name constant. All are
	 * set only by the constructor.
	 */
	public String udic_file;
	public String fsdic_file;
	
	public String lcndic_file;
	public String fcndic_file;
	
	public String lpredic_file;
	public String l_big_predic_file;
	public String f_acc_predic_file;
	public String f_big_predic_file;
	public String l_part_predic_file;
	public String f_part_predic_file;
	
	public String grammar_file;
	public String smap_file;
	public String hjmap_file;
	public String fpostdic_file;
	public String lpostdic_file;
	public String tagdic_file;
	
	/**
	 * Paths of the "core" variants of the sentence, user and big-prefix dictionaries, filled from
	 * the *_core name constants.
	 */
	public String fsdic_core_file;
	public String lsdic_core_file;
	public String udic_core_file;
	public String f_big_predic_core_file;
	public String l_big_predic_core_file;
	
	public String sncl_file;
	
	// Data File Names
	private final static String FileExtension = ".dcd";
	
	/**
	 * With JianaVersion "1.5", this evaluates to "lsdic_1.5.dcd". Every other name follows the
	 * same base_version.dcd pattern.
	 */
	public final static String lsdic = "lsdic_" + JianaVersion + ".dcd";
	public final static String udic = "udic_" + JianaVersion + ".dcd";
	public final static String fsdic = "fsdic_" + JianaVersion + ".dcd";
	public final static String lcndic = "lcndic_" + JianaVersion + ".dcd";
	public final static String fcndic = "fcndic_" + JianaVersion + ".dcd";
	public final static String lpredic = "lpredic_" + JianaVersion + ".dcd";
	public final static String l_big_predic = "lbigpredic_" + JianaVersion + ".dcd";
	public final static String f_acc_predic = "fpredic_" + JianaVersion + ".dcd";
	public final static String f_big_predic = "fbigpredic_" + JianaVersion + ".dcd";
	public final static String grammar = "cit_" + JianaVersion + ".dcd";
	public final static String smap = "SymbolMap_" + JianaVersion + ".dcd";
	public final static String hjmap = "HanjaMap_" + JianaVersion + ".dcd";
	public final static String fpostdic = "fpostdic_" + JianaVersion + ".dcd";
	public final static String l_part_predic = "lpartpredic_" + JianaVersion + ".dcd";
	public final static String f_part_predic = "fpartpredic_" + JianaVersion + ".dcd";
	public final static String lpostdic = "lpostdic_" + JianaVersion + ".dcd";
	public final static String sncl = "sncl_" + JianaVersion + ".dcd";
	public final static String tagdic = "tag_" + JianaVersion + ".dcd";
	public final static String cnlist = "cnlist_" + JianaVersion + ".dcd";
	
	public final static String fsdic_core = "fsdic_core_" + JianaVersion + ".dcd";
	public final static String lsdic_core = "lsdic_core_" + JianaVersion + ".dcd";
	public final static String udic_core = "udic_core_" + JianaVersion + ".dcd";
	public final static String f_big_predic_core = "fbigpredic_core_" + JianaVersion + ".dcd";
	public final static String l_big_predic_core = "lbigpredic_core_" + JianaVersion + ".dcd";
	
	/**
	 * The directory is used as given, with no trimming or check. For example, "/opt/jiana/data"
	 * gives lsdic_file "/opt/jiana/data/lsdic_1.5.dcd", a directory ending in "/" gives a doubled
	 * "//", and a null directory becomes the text "null" at the front of each path.
	 */
	public JianaProperties(String dataDir) {
		this.dataDir = dataDir;
		this.lsdic_file = dataDir + "/" + lsdic;
		this.udic_file = dataDir + "/" + udic;
		this.fsdic_file = dataDir + "/" + fsdic;
		
		this.lcndic_file = dataDir + "/" + lcndic;
		this.fcndic_file = dataDir + "/" + fcndic;
		
		this.lpredic_file = dataDir + "/" + lpredic;
		this.l_big_predic_file = dataDir + "/" + l_big_predic;
		this.f_acc_predic_file = dataDir + "/" + f_acc_predic;
		this.f_big_predic_file = dataDir + "/" + f_big_predic;
		this.grammar_file = dataDir + "/" + grammar;
		this.smap_file = dataDir + "/" + smap;
		this.hjmap_file = dataDir + "/" + hjmap;
		this.fpostdic_file = dataDir + "/" + fpostdic;
		// This path joins with File.separatorChar rather than "/", so on Windows it contains a
		// backslash while the other paths use a forward slash.
		this.lpostdic_file = dataDir + File.separatorChar + lpostdic;
		this.l_part_predic_file = dataDir + "/" + l_part_predic;
		this.f_part_predic_file = dataDir + "/" + f_part_predic;
		
		this.sncl_file = dataDir + "/" + sncl;
		this.tagdic_file = dataDir + "/" +tagdic;

		this.fsdic_core_file = dataDir + "/" + fsdic_core;
		this.lsdic_core_file = dataDir + "/" + lsdic_core;
		this.udic_core_file = dataDir + "/" + udic_core;
		this.f_big_predic_core_file = dataDir + "/" + f_big_predic_core;
		this.l_big_predic_core_file = dataDir + "/" + l_big_predic_core;
	}
}
