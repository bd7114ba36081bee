/*
 * Starts the chooser at the shared static lastFile, records an approved choice there for the next
 * open or save dialog, then leaves loading to the panel's loadImageFile; cancelling changes
 * nothing.
 */
package com.asprise.imaging.ui.image.editor;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.KeyStroke;

/**
 * Loads an image file chosen in a file chooser.
 */
class OpenAction extends EditorAction {

	OpenAction(ImageEditorPanel panel, String name, Icon icon, String tip, KeyStroke key, Integer mnemonic) {
		super(panel, name, icon, tip, key, mnemonic);
	}

	public void actionPerformed(ActionEvent e) {
		JFileChooser chooser = new JFileChooser(ImageEditorPanel.lastFile);
		if (chooser.showOpenDialog(panel) == JFileChooser.APPROVE_OPTION) {
			ImageEditorPanel.lastFile = chooser.getSelectedFile();
			panel.loadImageFile(chooser.getSelectedFile());
		}
	}
}
