/*
 * Puts plain text on the system clipboard.
 */
package com.asprise.imaging.scan.ui.util;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;

/**
 * Support for the text actions.
 */
final class TextActionSupport {

    /** Copies the given text to the system clipboard. */
    static void handleText(String text) {
        StringSelection selection = new StringSelection(text);
        // The StringSelection also acts as the clipboard owner, which is told when other content
        // replaces it.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, selection);
    }
}
