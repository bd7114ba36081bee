/*
 * Copies the dialog's size into the panel's dialogSize field on every resize, so the panel still
 * holds the latest size after the dialog is gone.
 */
package com.asprise.imaging.ui.image.editor;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JDialog;

/**
 * Remembers the size of the editor dialog, so that the next one opens at that size.
 */
class DialogResizeListener extends ComponentAdapter {
	private final ImageEditorPanel panel;
	private final JDialog dialog;

	DialogResizeListener(ImageEditorPanel panel, JDialog dialog) {
		this.panel = panel;
		this.dialog = dialog;
	}

	public void componentResized(ComponentEvent e) {
		panel.dialogSize = dialog.getSize();
	}
}
