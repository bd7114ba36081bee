package com.asprise.imaging.ui.image.editor;

/**
 * An editing session of an {@link ImageEditorPanel}.
 */
class EditorSession {
}
