/*
 * Draws the image into a new one with width and height swapped.
 */
package com.asprise.imaging.ui.image.editor;

import java.awt.event.ActionEvent;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * Rotates the image a quarter turn to the left.
 */
class RotateLeftAction extends EditorAction {

	RotateLeftAction(ImageEditorPanel panel, String name, Icon icon, String tip, KeyStroke key, Integer mnemonic) {
		super(panel, name, icon, tip, key, mnemonic);
	}

	public void actionPerformed(ActionEvent e) {
		BufferedImage image = panel.getCanvas().getImage();
		if (image != null) {
			// The matrix maps (x, y) to (y, width - x): in a 100 x 50 image the top-right corner
			// (100, 0) goes to (0, 0), the new top-left.
			imageEdited(draw(image, image.getHeight(), image.getWidth(),
				new AffineTransform(0, -1, 1, 0, 0, image.getWidth())));
		}
	}
}
