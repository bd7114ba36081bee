/*
 * Sets the panel's shared result before disposing the window: any value other than RESULT_OK
 * becomes RESULT_CANCEL, so an earlier edit survives closing.
 */
package com.asprise.imaging.ui.image.editor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Ends the editor dialog when its close button is pressed; an unchanged image ends it cancelled.
 */
class DialogCloseListener extends WindowAdapter {
	private final ImageEditorPanel panel;

	DialogCloseListener(ImageEditorPanel panel) {
		this.panel = panel;
	}

	public void windowClosing(WindowEvent e) {
		if (panel.result != ImageEditorPanel.RESULT_OK) {
			panel.result = ImageEditorPanel.RESULT_CANCEL;
		}
		e.getWindow().dispose();
	}
}
