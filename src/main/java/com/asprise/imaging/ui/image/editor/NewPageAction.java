/*
 * Builds a white image through draw with a null transform, taking size and type from the current
 * image or, when there is none, from a new RGB image at least 1 x 1.
 */
package com.asprise.imaging.ui.image.editor;

import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * Starts a new blank (white) page of the size of the current image, or of the panel when there is none.
 */
class NewPageAction extends EditorAction {

	NewPageAction(ImageEditorPanel panel, String name, Icon icon, String tip, KeyStroke key, Integer mnemonic) {
		super(panel, name, icon, tip, key, mnemonic);
	}

	public void actionPerformed(ActionEvent e) {
		BufferedImage image = panel.getCanvas().getImage();
		if (image == null) {
			image = new BufferedImage(Math.max(1, panel.getWidth()), Math.max(1, panel.getHeight()), BufferedImage.TYPE_INT_RGB);
		}
		// The document is dropped and pageIndex reset before publishing, so the page buttons,
		// refreshed last, see no document.
		panel.document = null;
		panel.pageIndex = 0;
		imageEdited(draw(image, image.getWidth(), image.getHeight(), null));
		panel.updatePageButtonsState();
	}
}
