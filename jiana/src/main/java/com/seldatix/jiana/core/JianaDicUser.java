/*
 * Base for objects that hold analysis dictionaries. dcdInfo maps each KeyLookup to its directory.
 * registDics, reloadDics and freeDics each start from a fresh dicMap and walk dcdInfo while locked
 * on DQHashDic.class, so these three never overlap one another. Symbol map entries go to
 * SymbolMap.load and never enter dicMap. finalize frees every dictionary path.
 */
package com.seldatix.jiana.core;

import com.seldatix.dqdic.dic.DQDictionary;
import com.seldatix.dqdic.dic.DQHashDic;
import com.seldatix.dqdic.dic.DicRepo;
import com.seldatix.dqdic.dic.DicUser;
import com.seldatix.jiana.hdic.annotate.DictionaryAnnotation;
import com.seldatix.jiana.hdic.annotate.DictionaryAnnotationLookup.KeyLookup;
import com.seldatix.jiana.hdic.annotate.DictionaryAnnotations.SymbolMapAnnotation;
import com.seldatix.jiana.util.ArrayCoreMap;
import com.seldatix.jiana.util.SymbolMap;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public abstract class JianaDicUser extends DicUser {
	protected ArrayCoreMap dicMap;
	//KeyLookup, dcd Dir
	protected Map<KeyLookup, String> dcdInfo;
	
	/**
	 * Keeps the given map as is; later changes to it change which dictionaries are handled.
	 */
	protected JianaDicUser(Map<KeyLookup, String> dcdInfo){
		this.dcdInfo = dcdInfo;
	}
	
	public Map<KeyLookup, String> getDcdInfo(){
		return this.dcdInfo;
	}
	
	protected void reloadDics(){
		synchronized (DQHashDic.class) {
			dicMap = new ArrayCoreMap();
			Iterator<Entry<KeyLookup, String>> itrDcdInfo = dcdInfo.entrySet().iterator();
			while(itrDcdInfo.hasNext()){
				Entry<KeyLookup, String> entryDcd = itrDcdInfo.next();
				KeyLookup lookup = entryDcd.getKey();
				
				Class<? extends DictionaryAnnotation<?>> dicCls = lookup.dicKey;
				if(dicCls.equals(lookup.dicKey)){
					String dcdDir = entryDcd.getValue();
					String dicPathReal = dcdDir + File.separator + lookup.dicRelFilePath;
					
					// The symbol map is loaded through SymbolMap rather than stored in dicMap.
					if(lookup.dicKey == SymbolMapAnnotation.class){
						SymbolMap.load(dicPathReal);
						continue;
					}
					
					// Unlike registDics, this fetches by path and does not register this instance
					// as a user.
					DQDictionary dqdic = (DQDictionary) DicRepo.getDic(dicPathReal);
					
					dicMap.set(lookup.dicKey, dqdic);
				}
			}
		}
	}
	
	/**
	 * Overridable entry point; registDics itself is final.
	 */
	protected void registerDics(){
		registDics();
	}
	
	protected final void registDics() {
		synchronized (DQHashDic.class) {
			dicMap = new ArrayCoreMap();
			Iterator<Entry<KeyLookup, String>> itrDcdInfo = dcdInfo.entrySet().iterator();
			while(itrDcdInfo.hasNext()){
				Entry<KeyLookup, String> entryDcd = itrDcdInfo.next();
				KeyLookup lookup = entryDcd.getKey();
				
				Class<? extends DictionaryAnnotation<?>> dicCls = lookup.dicKey;
				if(dicCls.equals(lookup.dicKey)){
					String dcdDir = entryDcd.getValue();
					String dicPathReal = dcdDir + File.separator + lookup.dicRelFilePath;
					
					if(lookup.dicKey == SymbolMapAnnotation.class){
						SymbolMap.load(dicPathReal);
						continue;
					}
					
					// Registration goes through the KeyLookup, with this instance passed as the
					// user.
					DQDictionary dqdic = lookup.registDic(dcdDir, this);
					
					dicMap.set(lookup.dicKey, dqdic);
				}
			}
		}
	}

	protected void freeDics(){
		synchronized (DQHashDic.class) {
			dicMap = new ArrayCoreMap();
			Iterator<Entry<KeyLookup, String>> itrDcdInfo = dcdInfo.entrySet().iterator();
			while(itrDcdInfo.hasNext()){
				Entry<KeyLookup, String> entryDcd = itrDcdInfo.next();
				KeyLookup lookup = entryDcd.getKey();
				
				Class<? extends DictionaryAnnotation<?>> dicCls = lookup.dicKey;
				if(dicCls.equals(lookup.dicKey)){
					String dcdDir = entryDcd.getValue();
					String dicPathReal = dcdDir + File.separator + lookup.dicRelFilePath;
					
					// Also called for the symbol map path, which is not in dicMap.
					DicRepo.freeDic(dicPathReal, this);
					
					dicMap.remove(lookup.dicKey);
				}
			}
		}
	}
	
	@Override
	public void finalize() {
		freeDics();
	}
}
