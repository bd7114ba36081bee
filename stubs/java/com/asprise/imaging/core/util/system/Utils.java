// Stand-in for the imaging library's system helpers, written for this project.
package com.asprise.imaging.core.util.system;

import com.asprise.imaging.core.Imaging;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.swing.SwingUtilities;

/** System helpers and licence answers. */
public class Utils {
	public static final int LIC_TYPE_NONE = 0;
	public static final int LIC_TYPE_PRO = 1;

	/** There is no licence key to find: always an evaluation. */
	public static boolean isEval(Imaging imaging) {
		return true;
	}

	/** There is no licence key to find: always the lowest type. */
	public static int getLicenseType(Imaging imaging) {
		return LIC_TYPE_NONE;
	}

	/** @return true when run from an IDE (its runtime jar is on the class path) */
	public static boolean isInIde() {
		return System.getProperty("java.class.path", "").contains("idea_rt.jar");
	}

	/** @return a handle of the component's window (its identity hash), 0 when it has none */
	public static long getOwningWindowHandle(Component component) {
		Window window = component instanceof Window ? (Window) component : SwingUtilities.getWindowAncestor(component);
		return window == null ? 0 : System.identityHashCode(window);
	}

	/** @return the properties of the classpath resource or file; empty when the name is empty or nothing is found */
	public static Properties loadProperties(String name, boolean fromClasspath) {
		Properties props = new Properties();
		if (name == null || name.isEmpty()) {
			return props;
		}
		try (InputStream in = fromClasspath ? Utils.class.getClassLoader().getResourceAsStream(name.startsWith("/") ? name.substring(1) : name)
				: (new File(name).isFile() ? new FileInputStream(name) : null)) {
			if (in != null) {
				props.load(in);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return props;
	}

	/**
	 * Deletes the directory's content, and the directory itself when <code>deleteSelf</code>;
	 * an empty name names no file, and nothing is deleted.
	 * @return true when everything was deleted
	 */
	public static boolean deleteDirectory(File dir, boolean deleteSelf) {
		if (dir == null || dir.getPath().isEmpty() || !dir.exists()) {
			return false;
		}
		boolean ok = true;
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				ok &= child.isDirectory() ? deleteDirectory(child, true) : child.delete();
			}
		}
		return deleteSelf ? dir.delete() && ok : ok;
	}
}
