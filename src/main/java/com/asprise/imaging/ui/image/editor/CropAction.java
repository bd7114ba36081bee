/*
 * Replaces the canvas image with the selected part, using the same translate-and-draw step as
 * copying, and tells the listeners through imageEdited.
 */
package com.asprise.imaging.ui.image.editor;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * Crops the image to the selection; does nothing when nothing is selected.
 */
class CropAction extends EditorAction {

	CropAction(ImageEditorPanel panel, String name, Icon icon, String tip, KeyStroke key, Integer mnemonic) {
		super(panel, name, icon, tip, key, mnemonic);
	}

	public void actionPerformed(ActionEvent e) {
		BufferedImage image = panel.getCanvas().getImage();
		Rectangle r = panel.getCanvas().getSelection();
		// Both checks are needed: draw reads the source's color model, and without a selection
		// there is no size to crop to.
		if (image != null && r != null) {
			imageEdited(draw(image, r.width, r.height, AffineTransform.getTranslateInstance(-r.x, -r.y)));
		}
	}
}
