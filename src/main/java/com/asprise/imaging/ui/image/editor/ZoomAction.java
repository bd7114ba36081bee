/*
 * Switches on the fixed type to set, multiply or divide the canvas zoom, or to fit it, then
 * refreshes the dialog title.
 */
package com.asprise.imaging.ui.image.editor;

import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * Zooms the image: type 0 to 100 %, 1 in, 2 out, 3 to fit the visible area, 4 to fit its width.
 */
class ZoomAction extends EditorAction {
	static final double STEP = 1.25;

	final int type;

	ZoomAction(ImageEditorPanel panel, String name, Icon icon, String tip, KeyStroke key, Integer mnemonic, int type) {
		super(panel, name, icon, tip, key, mnemonic);
		this.type = type;
	}

	public void actionPerformed(ActionEvent e) {
		ImageCanvas canvas = panel.getCanvas();
		switch (type) {
			case 0:
				canvas.setZoom(1);
				break;
			case 1:
				// Zooming in and then out by STEP returns to the same zoom up to rounding; three
				// steps in from 1 give about 1.95.
				canvas.setZoom(canvas.getZoom() * STEP);
				break;
			case 2:
				canvas.setZoom(canvas.getZoom() / STEP);
				break;
			default:
				// Any type from 3 up fits; only 4 fits the width alone.
				canvas.fit(type == 4);
				break;
		}
		panel.updateDialogTitle();
	}
}
