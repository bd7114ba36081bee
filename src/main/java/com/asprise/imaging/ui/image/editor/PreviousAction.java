/*
 * Asks showPage for pageIndex - 1; on the first page that is -1, which showPage rejects, so
 * nothing changes.
 */
package com.asprise.imaging.ui.image.editor;


import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * Goes to the previous page of the document.
 */
class PreviousAction extends EditorAction {

	PreviousAction(ImageEditorPanel panel, String name, Icon icon, String tip, KeyStroke key, Integer mnemonic) {
		super(panel, name, icon, tip, key, mnemonic);
	}

	public void actionPerformed(ActionEvent e) {
		showPage(panel.pageIndex - 1);
	}
}
