/*
 * Delegates to the canvas selectAll, which selects the full image bounds, or clears the selection
 * when no image is shown.
 */
package com.asprise.imaging.ui.image.editor;


import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * Selects the whole image.
 */
class SelectAllAction extends EditorAction {

	SelectAllAction(ImageEditorPanel panel, String name, Icon icon, String tip, KeyStroke key, Integer mnemonic) {
		super(panel, name, icon, tip, key, mnemonic);
	}

	public void actionPerformed(ActionEvent e) {
		panel.getCanvas().selectAll();
	}
}
