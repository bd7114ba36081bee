/*
 * Works with DialogController: on first opening it resets the shared result to RESULT_NONE, and
 * once the window is closed it removes the controller, so later edits no longer change the result.
 */
package com.asprise.imaging.ui.image.editor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Starts the editor dialog with no result, and stops the dialog's controller listening to the editor
 * once the dialog is closed.
 */
class DialogStateListener extends WindowAdapter {
	private final ImageEditorPanel panel;
	private final DialogController controller;

	DialogStateListener(ImageEditorPanel panel, DialogController controller) {
		this.panel = panel;
		this.controller = controller;
	}

	public void windowOpened(WindowEvent e) {
		panel.result = ImageEditorPanel.RESULT_NONE;
	}

	public void windowClosed(WindowEvent e) {
		panel.removeChangeListener(controller);
	}
}
