/*
 * Called by EditorAction.imageEdited with the new image after each published edit.
 */
package com.asprise.imaging.ui.image.editor;

import java.awt.image.BufferedImage;

/**
 * Is told when the user has changed the image in an {@link ImageEditorPanel}.
 */
public interface ImageChangeListener {
	void imageChanged(BufferedImage image);
}
