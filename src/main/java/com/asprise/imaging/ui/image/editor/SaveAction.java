/*
 * Records the chosen file in the shared lastFile, takes the ImageIO format name from the text
 * after the last dot, and reports the path on the status line.
 */
package com.asprise.imaging.ui.image.editor;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.KeyStroke;

/**
 * Saves the image to a file chosen in a file chooser, in the format its extension names (PNG when it has none).
 */
class SaveAction extends EditorAction {

	SaveAction(ImageEditorPanel panel, String name, Icon icon, String tip, KeyStroke key, Integer mnemonic) {
		super(panel, name, icon, tip, key, mnemonic);
	}

	public void actionPerformed(ActionEvent e) {
		JFileChooser chooser = new JFileChooser(ImageEditorPanel.lastFile);
		if (chooser.showSaveDialog(panel) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		File file = chooser.getSelectedFile();
		ImageEditorPanel.lastFile = file;
		String name = file.getName();
		// A dot at index 0 doesn't count, so "scan.tiff" gives "tiff" while ".hidden" or "page"
		// give "png".
		String format = name.lastIndexOf('.') > 0 ? name.substring(name.lastIndexOf('.') + 1) : "png";
		try {
			// ImageIO.write returns false when no writer knows the format, and the path is then
			// shown flagged as an error.
			panel.setStatusText(file.getPath(), !ImageIO.write(panel.getCanvas().getImage(), format, file));
		} catch (IOException ex) {
			panel.setStatusText(ex.toString(), true);
		}
	}
}
