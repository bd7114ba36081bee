/*
 * Fixes the zoom type to 4, which ZoomAction passes on to the canvas fit as width-only fitting.
 */
package com.asprise.imaging.ui.image.editor;

import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * Zooms the image to fit the width of the visible area.
 */
class FitWidthAction extends ZoomAction {

	FitWidthAction(ImageEditorPanel panel, String name, Icon icon, String tip, KeyStroke key, Integer mnemonic) {
		super(panel, name, icon, tip, key, mnemonic, 4);
	}
}
