package com.ixtetec.mobile.dionysos.misx;

import com.ixtetec.mobile.dionysos.misx.util.BonaLocalDBUtil;

import java.io.File;
import java.lang.reflect.Field;

/** Puts the app back to a fresh install: BonaLocalDBUtil keeps a static instance on a fixed path. */
public final class TestSupport {

	private TestSupport() {
	}

	public static void freshInstall() {
		try {
			Field instance = BonaLocalDBUtil.class.getDeclaredField("_instance");
			instance.setAccessible(true);
			instance.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		new File(Config.folderPath + Config.dbName).delete();
	}
}
