/*
 * Hands the url constant to BrowserLaunch.openUrl; an IOException it throws goes to the panel's
 * status line as an error, while a false return is not acted on here.
 */
package com.asprise.imaging.ui.image.editor;

import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * Opens the help address in the browser.
 */
class HelpAction extends EditorAction {
	/** the address of the help pages (none is known) */
	static final String url = "";

	HelpAction(ImageEditorPanel panel, String name, Icon icon, String tip, KeyStroke key, Integer mnemonic) {
		super(panel, name, icon, tip, key, mnemonic);
	}

	public void actionPerformed(ActionEvent e) {
		try {
			BrowserLaunch.openUrl(url);
		} catch (IOException ex) {
			panel.setStatusText(ex.toString(), true);
		}
	}
}
