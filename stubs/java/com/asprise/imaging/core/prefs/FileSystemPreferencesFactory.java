// Stand-in for the imaging library's file-system preferences, written for this project.
package com.asprise.imaging.core.prefs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.prefs.AbstractPreferences;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;
import java.util.prefs.PreferencesFactory;

/**
 * Preferences kept in files: each node is a folder under the folder named by the system property
 * <code>java.util.prefs.userRoot</code> (default ~/.java-prefs-fs) holding its values in prefs.properties.
 */
public class FileSystemPreferencesFactory implements PreferencesFactory {
	static final String FILE_NAME = "prefs.properties";
	static final Map<String, Preferences> roots = new HashMap<String, Preferences>();

	public Preferences userRoot() {
		return root(System.getProperty("java.util.prefs.userRoot",
				new File(System.getProperty("user.home"), ".java-prefs-fs").getPath()));
	}

	public Preferences systemRoot() {
		return root(System.getProperty("java.util.prefs.systemRoot",
				new File(System.getProperty("user.home"), ".java-prefs-fs-system").getPath()));
	}

	static synchronized Preferences root(String folder) {
		String key = new File(folder).getAbsolutePath();
		Preferences root = roots.get(key);
		if (root == null) {
			root = new FilePreferences(null, "", new File(key));
			roots.put(key, root);
		}
		return root;
	}

	/** A node stored in the file prefs.properties of its folder. */
	static class FilePreferences extends AbstractPreferences {
		final File folder;
		final Properties values = new Properties();
		boolean dirty;

		FilePreferences(FilePreferences parent, String name, File folder) {
			super(parent, name);
			this.folder = folder;
			load();
		}

		void load() {
			File file = new File(folder, FILE_NAME);
			if (file.isFile()) {
				try (InputStream in = new FileInputStream(file)) {
					values.load(in);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		protected void putSpi(String key, String value) {
			values.setProperty(key, value);
			dirty = true;
		}

		protected String getSpi(String key) {
			return values.getProperty(key);
		}

		protected void removeSpi(String key) {
			values.remove(key);
			dirty = true;
		}

		protected void removeNodeSpi() throws BackingStoreException {
			new File(folder, FILE_NAME).delete();
			if (!folder.delete() && folder.exists()) {
				throw new BackingStoreException("Cannot remove " + folder);
			}
			dirty = false;
		}

		protected String[] keysSpi() {
			return values.stringPropertyNames().toArray(new String[0]);
		}

		protected String[] childrenNamesSpi() {
			String[] names = folder.list();
			if (names == null) {
				return new String[0];
			}
			List<String> children = new ArrayList<String>();
			for (String name : names) {
				if (new File(folder, name).isDirectory()) {
					children.add(name);
				}
			}
			return children.toArray(new String[0]);
		}

		protected AbstractPreferences childSpi(String name) {
			return new FilePreferences(this, name, new File(folder, name));
		}

		protected void syncSpi() throws BackingStoreException {
			flushSpi();
		}

		protected void flushSpi() throws BackingStoreException {
			if (!dirty) {
				return;
			}
			folder.mkdirs();
			try (OutputStream out = new FileOutputStream(new File(folder, FILE_NAME))) {
				values.store(out, null);
				dirty = false;
			} catch (IOException e) {
				throw new BackingStoreException(e);
			}
		}
	}
}
