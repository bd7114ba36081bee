/*
 * Key handling for the completion list while focus is in the editor.
 */
package com.asprise.imaging.scan.ui.workbench.demo;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Offers completions while a word is typed or on Ctrl+Space, hides them on other keys; Down moves into them.
 */
class EditorKeyListener extends KeyAdapter {
    final SuggestionEditorPane pane;

    EditorKeyListener(SuggestionEditorPane pane) {
        this.pane = pane;
    }

    public void keyPressed(KeyEvent e) {
        // Consumed so that the editor's caret stays put while focus moves to the list's first
        // entry.
        if (e.getKeyCode() == KeyEvent.VK_DOWN && pane.popupVisible) {
            pane.suggestionList.setSelectedIndex(0);
            pane.suggestionList.requestFocus();
            e.consume();
        }
    }

    public void keyReleased(KeyEvent e) {
        char c = e.getKeyChar();
        // With Ctrl held, only Ctrl+Space refreshes; without it, word characters do, including
        // hyphen and underscore. Keys that type any other character, such as space, Enter or
        // Backspace, hide the list, while arrows and modifier keys (CHAR_UNDEFINED) leave it as it
        // is.
        if (e.isControlDown() ? e.getKeyCode() == KeyEvent.VK_SPACE
            : Character.isLetterOrDigit(c) || c == '-' || c == '_') {
            SuggestionEditorPane.refreshCompletions(pane);
        } else if (c != KeyEvent.CHAR_UNDEFINED) {
            SuggestionEditorPane.hideCompletions(pane);
        }
    }
}
