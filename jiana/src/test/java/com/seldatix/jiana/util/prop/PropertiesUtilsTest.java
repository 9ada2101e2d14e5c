/*
 * Checks that checkProperties accepts keys listed in the defaults and rejects any other key, and
 * that CommonProperties.main prints the configured dictionary path.
 */
package com.seldatix.jiana.util.prop;

import static org.junit.Assert.*;

import com.seldatix.jiana.CommonProperties;
import com.seldatix.jiana.DicResourceType;
import com.seldatix.jiana.EnglishSample;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Properties;

import org.junit.Test;

public class PropertiesUtilsTest {

	@Test
	public void checkPropertiesRejectsAnUnknownKey() {
		Properties defaults = new Properties();
		// Only the key's presence in defaults matters; checkProperties never compares values.
		defaults.put("lang", "");
		Properties props = new Properties();
		props.put("lang", "english");
		PropertiesUtils.checkProperties(props, defaults);
		props.put("langg", "english");
		try {
			PropertiesUtils.checkProperties(props, defaults);
			fail();
		} catch (IllegalArgumentException e) {
			assertTrue(e.getMessage().contains("langg"));
		}
	}

	@Test
	public void commonPropertiesMainPrintsTheSettings() throws Exception {
		EnglishSample.prepare();
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// System.out is swapped for a UTF-8 buffer and restored in finally, so a failure in main
		// does not leave output redirected.
		System.setOut(new PrintStream(buf, true, "UTF-8"));
		try {
			CommonProperties.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertTrue(buf.toString("UTF-8").contains("resources/jiana/dic/english/dcd\n"));
		assertEquals("english", CommonProperties.getProperty(DicResourceType.LANG));
	}
}
