package com.seldatix.jiana.util.prop;

import java.util.Properties;

public class PropertiesUtils {

	/**
	 * defaults 에 없는 키가 props 에 있으면 IllegalArgumentException 을 던진다.
	 */
	public static void checkProperties(Properties props, Properties defaults) {
		for (Object key : props.keySet()) {
			if (!defaults.containsKey(key))
				throw new IllegalArgumentException("Unknown property: " + key);
		}
	}
}
