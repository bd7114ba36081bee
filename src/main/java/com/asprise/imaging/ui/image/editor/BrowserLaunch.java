/*
 * Wraps the desktop browse call with a guard for blank addresses and desktops that cannot browse,
 * and turns a badly formed address into an IOException.
 */
package com.asprise.imaging.ui.image.editor;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Opens web addresses in the system browser.
 */
public class BrowserLaunch {

	/**
	 * Opens the address in the system browser.
	 * @return false, reported on the error stream, when the address is empty or there is no browser to open it
	 * @throws IOException when the address is not valid or the browser fails to start
	 */
	public static boolean openUrl(String url) throws IOException {
		if (url == null || url.trim().length() == 0
				|| !Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
			System.err.println("Can't open the address in a browser: '" + url + "'");
			return false;
		}
		// The URISyntaxException is wrapped so callers handle only IOException; the trimmed
		// address is parsed, so surrounding spaces alone don't make it invalid.
		try {
			Desktop.getDesktop().browse(new URI(url.trim()));
		} catch (URISyntaxException ex) {
			throw new IOException(ex);
		}
		return true;
	}
}
