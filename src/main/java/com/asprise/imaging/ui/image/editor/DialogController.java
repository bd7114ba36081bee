/*
 * As an image change listener, it marks the panel's result RESULT_OK on any change made while the
 * dialog is visible; changes made while it is hidden leave the result alone.
 */
package com.asprise.imaging.ui.image.editor;

import java.awt.image.BufferedImage;

import javax.swing.JDialog;

/**
 * Makes the editor dialog end with the edited image once the user changes the image while it shows.
 */
class DialogController implements ImageChangeListener {
	private final ImageEditorPanel panel;
	private final JDialog dialog;

	DialogController(ImageEditorPanel panel, JDialog dialog) {
		this.panel = panel;
		this.dialog = dialog;
	}

	public void imageChanged(BufferedImage image) {
		if (dialog.isVisible()) {
			panel.result = ImageEditorPanel.RESULT_OK;
		}
	}
}
