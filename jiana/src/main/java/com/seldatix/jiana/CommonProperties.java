/*
 * Loads the shared resources.properties from a home directory picked by a JVM system property or
 * environment variable, and rewrites its directory and dictionary entries into full paths under
 * that home. Loading runs at class initialization and again on setHomeEnv or reload. Each load
 * fills the one static props, checks it against the DicResourceType keys, expands the paths, then
 * calls the static reload of each class passed to register.
 */
package com.seldatix.jiana;

import com.seldatix.jiana.util.prop.PropertiesUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

public class CommonProperties {
	/**
	 * Used when the property and the variable are both unset or empty; reload then opens
	 * ".//resources/resources.properties" on a '/' platform, relative to the working directory.
	 */
	private static final String DEFAULT_HOME_PATH = "./";
	
	// Home 경로가 담겨진 환경변수명 (환경변수, jvm variable에서 지정, 미지정시 default)
	protected static String HOME_ENV			= "DEFAULT";
	
	
	private static String HOME_PATH				= DEFAULT_HOME_PATH;
	private static String settingFilePath;
	
	/**
	 * After a successful reload, each entry's public static reload() is invoked reflectively with
	 * a null receiver; as a set, duplicate registrations collapse and the call order is undefined.
	 */
	private static Set<Class<? extends CommonProperties>> reloadables = new HashSet<Class<? extends CommonProperties>>();
	
	protected static void register(Class<? extends CommonProperties> cls) {
		reloadables.add(cls);
	}
	

	private static Properties props = new Properties();

	static {
		// Static initializers run in textual order, so reloadables and props above are already
		// assigned here; this block must stay below them.
		reload();
	}
	
	public static synchronized void setHomeEnv(String homeEnv) {
		HOME_ENV = homeEnv;
		reload();
	}
	
	public static synchronized String getHomeEnv() {
		return HOME_ENV;
	}
	
	public static synchronized String getHome() {
		// A system property takes precedence over an environment variable, and an empty value
		// counts as unset at both steps. Example: with -DDEFAULT=/opt/jiana and HOME_ENV
		// unchanged, this returns "/opt/jiana" and also stores it in HOME_PATH.
		String propHome = System.getProperty(HOME_ENV);
		if ((propHome == null) || (propHome.isEmpty())) {
			propHome = System.getenv(HOME_ENV);
			if ((propHome == null) || (propHome.isEmpty())) {
				propHome = DEFAULT_HOME_PATH;
			}
		}
		HOME_PATH = propHome;
		
		return HOME_PATH;
	}	
	
	public static String getKey(DicResourceType myRsc) {
		for (DicResourceType rsc : DicResourceType.values()) {
			if (rsc == myRsc) {
				return rsc.rscKey;
			}
		}
			
		return null;
	}
	
	public static String getProperty(DicResourceType myRsc) {
		return getProperty(getKey(myRsc));
	}
	
	public static String getProperty(String key) {
		return props.getProperty(key);
	}
	
	public static void reload() {
		InputStreamReader reader = null;
		// A missing settings file is ignored silently: props keeps its old contents (empty on the
		// first load), and neither path expansion nor the registered reloads run.
		// IllegalArgumentException is rethrown; the other caught exceptions are only printed.
		try {
			HOME_PATH = getHome();
			settingFilePath = HOME_PATH + File.separator + Configuration.RSC_PROP_FILE;
			reader = new InputStreamReader(new FileInputStream(new File(settingFilePath)), Charset.forName("UTF-8"));
			// load merges into props without clearing it, so keys from an earlier load stay unless
			// this file sets them again.
			props.load(reader);
			
			Properties defaults = new Properties();
			for (DicResourceType rsc : DicResourceType.values()) {
				defaults.put(rsc.rscKey, "");
			}
			
			PropertiesUtils.checkProperties(props, defaults);
			// Runs after the check, so the check sees the raw values, and before the registered
			// reloads, so they read expanded paths through getProperty.
			prepareProperties();
			
			for (Class<? extends CommonProperties> cls : reloadables) {
				Method method = cls.getMethod("reload");
				method.invoke(null);
			}
			
			
		} catch (FileNotFoundException e) {
			// do nothing
		} catch (IOException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			// When this runs from the static initializer, callers see the rethrown exception as
			// ExceptionInInitializerError.
			throw e;
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} finally {
			try {
				if (reader != null)
					reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	
	/**
	 * Example: HOME_PATH "/opt/jiana", lang "KOREAN" and value "dic/${lang}/txt" become
	 * "/opt/jiana/dic/KOREAN/txt" on a '/' platform; the three home entries get only the prefix.
	 */
	private static void prepareProperties() {
		String lang = props.getProperty(DicResourceType.LANG.rscKey);
		
		String jianaRscHome = props.getProperty(DicResourceType.DIR_RSC_JIANA_HOME.rscKey);
		jianaRscHome = HOME_PATH + File.separator + jianaRscHome;
		props.setProperty(DicResourceType.DIR_RSC_JIANA_HOME.rscKey, jianaRscHome);
		
		String plotRscHome = props.getProperty(DicResourceType.DIR_RSC_PLOT_HOME.rscKey);
		plotRscHome = HOME_PATH + File.separator + plotRscHome;
		props.setProperty(DicResourceType.DIR_RSC_PLOT_HOME.rscKey, plotRscHome);
		
		String disaRscHome = props.getProperty(DicResourceType.DIR_RSC_DISA_HOME.rscKey);
		disaRscHome = HOME_PATH + File.separator + disaRscHome;
		props.setProperty(DicResourceType.DIR_RSC_DISA_HOME.rscKey, disaRscHome);
		
		
		// lang is used as a replaceAll replacement string, so a '$' or '\' inside it is read as a
		// group reference or an escape, not literally.
		String jianaDicTxtPath = HOME_PATH + File.separator + props.getProperty(DicResourceType.DIR_RSC_JIANA_DIC_TXT.rscKey).replaceAll(Configuration.VAR_LANG, lang);
		String jianaDicDcdPath = HOME_PATH + File.separator + props.getProperty(DicResourceType.DIR_RSC_JIANA_DIC_DCD.rscKey).replaceAll(Configuration.VAR_LANG, lang);
		String plotDicTxtPath = HOME_PATH + File.separator + props.getProperty(DicResourceType.DIR_RSC_PLOT_DIC_TXT.rscKey).replaceAll(Configuration.VAR_LANG, lang);
		String plotDicDcdPath = HOME_PATH + File.separator + props.getProperty(DicResourceType.DIR_RSC_PLOT_DIC_DCD.rscKey).replaceAll(Configuration.VAR_LANG, lang);
		String disaDicTxtPath = HOME_PATH + File.separator + props.getProperty(DicResourceType.DIR_RSC_DISA_DIC_TXT.rscKey).replaceAll(Configuration.VAR_LANG, lang);
		String disaDicDcdPath = HOME_PATH + File.separator + props.getProperty(DicResourceType.DIR_RSC_DISA_DIC_DCD.rscKey).replaceAll(Configuration.VAR_LANG, lang);
		
		props.setProperty(DicResourceType.DIR_RSC_JIANA_DIC_TXT.rscKey, jianaDicTxtPath);
		props.setProperty(DicResourceType.DIR_RSC_JIANA_DIC_DCD.rscKey, jianaDicDcdPath);
		props.setProperty(DicResourceType.DIR_RSC_PLOT_DIC_TXT.rscKey, plotDicTxtPath);
		props.setProperty(DicResourceType.DIR_RSC_PLOT_DIC_DCD.rscKey, plotDicDcdPath);
		props.setProperty(DicResourceType.DIR_RSC_DISA_DIC_TXT.rscKey, disaDicTxtPath);
		props.setProperty(DicResourceType.DIR_RSC_DISA_DIC_DCD.rscKey, disaDicDcdPath);
		
	}


	/**
	 * Launching this initializes the class first, so the static reload has already set props and
	 * settingFilePath; lang here is fixed to "KOREAN" and not read from props.
	 */
	public static void main(String[] args) {		
		System.out.println(getHome() + ", " + settingFilePath);
		System.out.println(new File(settingFilePath).getAbsolutePath());
		
		String lang = "KOREAN";
		
		String jianaDicTxtPath = HOME_PATH + File.separator + props.getProperty(DicResourceType.DIR_RSC_JIANA_DIC_TXT.rscKey).replaceAll(Configuration.VAR_LANG, lang);
		String jianaDicDcdPath = HOME_PATH + File.separator + props.getProperty(DicResourceType.DIR_RSC_JIANA_DIC_DCD.rscKey).replaceAll(Configuration.VAR_LANG, lang);
		String plotDicTxtPath = HOME_PATH + File.separator + props.getProperty(DicResourceType.DIR_RSC_PLOT_DIC_TXT.rscKey).replaceAll(Configuration.VAR_LANG, lang);
		String plotDicDcdPath = HOME_PATH + File.separator + props.getProperty(DicResourceType.DIR_RSC_PLOT_DIC_DCD.rscKey).replaceAll(Configuration.VAR_LANG, lang);
		String disaDicTxtPath = HOME_PATH + File.separator + props.getProperty(DicResourceType.DIR_RSC_DISA_DIC_TXT.rscKey).replaceAll(Configuration.VAR_LANG, lang);
		String disaDicDcdPath = HOME_PATH + File.separator + props.getProperty(DicResourceType.DIR_RSC_DISA_DIC_DCD.rscKey).replaceAll(Configuration.VAR_LANG, lang);
		
		System.out.println(jianaDicDcdPath);		
		System.out.println(plotDicDcdPath);
		System.out.println(disaDicDcdPath);
		
		System.out.println(getHome() + ", " + settingFilePath);
		System.out.println(new File(settingFilePath).getAbsolutePath());
	}

}
