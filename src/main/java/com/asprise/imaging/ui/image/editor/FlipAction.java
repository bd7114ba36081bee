/*
 * Mirrors the image through draw into a new image of the same size.
 */
package com.asprise.imaging.ui.image.editor;

import java.awt.event.ActionEvent;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * Flips the image left to right.
 */
class FlipAction extends EditorAction {

	FlipAction(ImageEditorPanel panel, String name, Icon icon, String tip, KeyStroke key, Integer mnemonic) {
		super(panel, name, icon, tip, key, mnemonic);
	}

	public void actionPerformed(ActionEvent e) {
		BufferedImage image = panel.getCanvas().getImage();
		if (image != null) {
			// The matrix maps x to width - x, so in a 100-wide image pixel column 0 lands on
			// 99..100, the last column.
			imageEdited(draw(image, image.getWidth(), image.getHeight(),
				new AffineTransform(-1, 0, 0, 1, image.getWidth(), 0)));
		}
	}
}
