/*
 * Key handling inside the completion list; complete is shared with SuggestionMouseListener so that
 * a click and Enter finish a word the same way.
 */
package com.asprise.imaging.scan.ui.workbench.demo;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.text.BadLocationException;

/**
 * Keys in the completion list: Enter completes the word with the selected one; Escape, or Up on the first
 * entry, goes back to the editor.
 */
class SuggestionKeyListener extends KeyAdapter {
    final SuggestionEditorPane pane;

    SuggestionKeyListener(SuggestionEditorPane pane) {
        this.pane = pane;
    }

    public void keyReleased(KeyEvent e) {
        int index = pane.suggestionList.getSelectedIndex();
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            complete(pane);
        } else if (e.getKeyCode() == KeyEvent.VK_ESCAPE || e.getKeyCode() == KeyEvent.VK_UP && pane.lastIndex == 0) {
            SuggestionEditorPane.hideCompletions(pane);
            pane.editor.requestFocus();
        }
        pane.lastIndex = index;
    }

    /** Goes back to the editor and inserts there the rest of the selected word after the typed prefix. */
    static void complete(SuggestionEditorPane pane) {
        // The selection is read before hideCompletions and the focus change. With nothing
        // selected, or a read-only editor, the method ends with only the list hidden.
        String word = (String) pane.suggestionList.getSelectedValue();
        SuggestionEditorPane.hideCompletions(pane);
        pane.editor.requestFocus();
        if (word == null || !pane.editor.isEditable()) {
            return;
        }
        try {
            // Inserts the selected word minus the typed prefix at the caret: prefix "res" and word
            // "resolution" insert "olution". The word must be at least as long as the prefix.
            pane.editor.getDocument().insertString(pane.editor.getCaretPosition(),
                word.substring(pane.prefix.length()), null);
        } catch (BadLocationException e) {
            SuggestionEditorPane.showErrorLater(pane, e.getMessage());
        }
    }
}
