/*
 * Reacts to windowClosed, which fires after the window is disposed rather than on the close
 * button, by passing null to the panel's attachTo.
 */
package com.asprise.imaging.ui.image.editor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Detaches the editor from the window it is attached to once that window is closed.
 */
class WindowCloseListener extends WindowAdapter {
	private final ImageEditorPanel panel;

	WindowCloseListener(ImageEditorPanel panel) {
		this.panel = panel;
	}

	public void windowClosed(WindowEvent e) {
		panel.attachTo(null);
	}
}
