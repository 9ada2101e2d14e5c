/*
 * Loads resources.jiana.properties from the jiana resource home into its own props and checks it
 * against the JianaDicResourceType keys. Its static props, getProperty(String) and reload hide the
 * parent's rather than override them, so JianaProperties.getProperty reads only this file.
 */
package com.seldatix.jiana;

import com.seldatix.jiana.util.prop.PropertiesUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Properties;

public class JianaProperties extends CommonProperties {

	/**
	 * Computed once at class initialization, after CommonProperties has expanded
	 * DIR_RSC_JIANA_HOME. Later home changes do not move it, and a null home yields the text
	 * "null" before the separator.
	 */
	public static final String settingFilePath = 
			CommonProperties.getProperty(DicResourceType.DIR_RSC_JIANA_HOME) 
			+ File.separator + Configuration.RSC_JIANA_PROP_FILE;

	private static Properties props = new Properties();

	static {
		reload();
	}
	
	public static String getKey(JianaDicResourceType myRsc) {
		for (JianaDicResourceType rsc : JianaDicResourceType.values()) {
			if (rsc == myRsc) {
				return rsc.rscKey;
			}
		}
			
		return null;
	}
	
	public static String getProperty(JianaDicResourceType myRsc) {
		return getProperty(getKey(myRsc));
	}
	
	public static String getProperty(String key) {
		return props.getProperty(key);
	}

	public static void reload() {
		InputStreamReader reader = null;
		try {
			reader = new InputStreamReader(new FileInputStream(new File(
					settingFilePath)), Charset.forName("UTF-8"));
			props.load(reader);
			
			Properties defaults = new Properties();
			for (JianaDicResourceType rsc : JianaDicResourceType.values()) {
				defaults.put(rsc.rscKey, "");
			}
			
			PropertiesUtils.checkProperties(props, defaults);
			
			
		} catch (FileNotFoundException e) {
			// Unlike the parent, a missing file is printed rather than ignored; props keeps its
			// old contents.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			throw e;
		} finally {
			try {
				if (reader != null)
					reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
}
