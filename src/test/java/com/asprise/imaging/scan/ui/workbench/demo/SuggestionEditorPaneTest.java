/*
 * Tests SuggestionEditorPane in a 500x300 frame. Each test gets a fresh pane with the short and
 * long keyword lists from Request, and every window is disposed afterwards so dialogs do not carry
 * over. The tests cover JSON formatting through the first entry of the editor's popup menu, the
 * error dialog and kept text for invalid JSON, and keyword completion from a typed prefix.
 */
package com.asprise.imaging.scan.ui.workbench.demo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.asprise.imaging.core.Request;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.nio.file.Path;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.Highlighter;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SuggestionEditorPaneTest {
    @TempDir
    static Path prefs;
    SuggestionEditorPane pane;

    @BeforeEach
    void show() throws Exception {
        // Set before the pane is built, so any preferences it uses land in the temporary folder.
        System.setProperty("java.util.prefs.userRoot", prefs.toString());
        SwingUtilities.invokeAndWait(() -> {
            pane = new SuggestionEditorPane();
            pane.setShortWords(Request.getKeywords());
            pane.setLongWords(Request.getKeywordsWithExtras());
            JFrame frame = new JFrame();
            frame.add(pane);
            frame.setSize(500, 300);
            frame.setVisible(true);
        });
    }

    @AfterEach
    void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }

    /** Clicks the format entry of the editor's right-click menu. */
    void format() {
        ((JMenuItem) pane.getEditor().getComponentPopupMenu().getComponent(0)).doClick();
    }

    @Test
    void formatsJsonFromTheMenu() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            pane.getEditor().setText("{\"output\":[{\"format\":\"png\"}], \"id\": 7}");
            format();
        });
        // The expected text uses two-space indents, " : " between name and value, and "[ {" for an
        // array of objects. It is checked in a second event-thread task so work queued by the menu
        // click has run.
        SwingUtilities.invokeAndWait(() -> assertEquals(
            "{\n  \"output\" : [ {\n    \"format\" : \"png\"\n  } ],\n  \"id\" : 7\n}", pane.getEditor().getText()));
    }

    @Test
    void invalidJsonShowsItsErrorAndKeepsTheText() throws Exception {
        // the hidden error pattern has no groups, so no line is marked
        assertEquals(0, formatAndCloseError("{\"a\": 1,\n \"b\": [1, 2\n \"c\": 3\n}").length);
    }

    /** Formats the text, expects an error message and the text kept, closes it; returns the marks. */
    Highlighter.Highlight[] formatAndCloseError(String text) throws Exception {
        SwingUtilities.invokeAndWait(() -> pane.getEditor().setText(text));
        // invokeLater instead of invokeAndWait, because the error dialog is modal and would block
        // the call until closed. Windows are then polled every 50 ms for up to about 5 seconds.
        SwingUtilities.invokeLater(this::format);
        JDialog dialog = null;
        for (int i = 0; i < 100 && dialog == null; i++) {
            Thread.sleep(50);
            for (Window w : Window.getWindows()) {
                dialog = w instanceof JDialog && w.isShowing() ? (JDialog) w : dialog;
            }
        }
        // The JOptionPane is the dialog content's first child. If no dialog appeared, dialog is
        // null and this line fails.
        JOptionPane message = (JOptionPane) dialog.getContentPane().getComponent(0);
        assertEquals(JOptionPane.ERROR_MESSAGE, message.getMessageType());
        SwingUtilities.invokeAndWait(dialog::dispose);
        // Array holder, so the highlights read on the event thread can be returned.
        Highlighter.Highlight[][] marks = {null};
        SwingUtilities.invokeAndWait(() -> {
            assertEquals(text, pane.getEditor().getText());
            marks[0] = pane.getEditor().getHighlighter().getHighlights();
        });
        return marks[0];
    }

    @Test
    void typedPrefixIsCompletedWithAKeyword() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            pane.getEditor().setText("{\"twa");
            // Caret after the five characters {"twa. Releasing 'a' must open the popup with
            // twain_cap_setting first. Down moves into the list, and Enter replaces the prefix twa
            // with the keyword and closes the popup.
            pane.getEditor().setCaretPosition(5);
            key(pane.getEditor(), KeyEvent.KEY_RELEASED, KeyEvent.VK_A, 'a');
            assertTrue(pane.popupVisible);
            assertEquals("twain_cap_setting", pane.suggestionList.getModel().getElementAt(0));
            key(pane.getEditor(), KeyEvent.KEY_PRESSED, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED);
            key(pane.suggestionList, KeyEvent.KEY_RELEASED, KeyEvent.VK_ENTER, '\n');
            assertEquals("{\"twain_cap_setting", pane.getEditor().getText());
            assertTrue(!pane.popupVisible);
        });
    }

    static void key(Component c, int id, int code, char ch) {
        // A KeyEvent with no modifiers and time 0, dispatched synchronously to the component.
        c.dispatchEvent(new KeyEvent(c, id, 0, 0, code, ch));
    }
}
