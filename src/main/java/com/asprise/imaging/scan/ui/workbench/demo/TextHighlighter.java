/*
 * Keeps the tags of the highlights it adds, so clear removes only its own marks from the
 * component's highlighter. setTextComponent clears before switching, so tags are always removed
 * from the component they were added to.
 */
package com.asprise.imaging.scan.ui.workbench.demo;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;

/**
 * Marks whole lines of a text component in a colour, e.g. the lines with errors.
 */
class TextHighlighter {
    JTextComponent component;
    final List<Object> marks = new ArrayList<Object>();

    void install(JTextPane editor) {
        setTextComponent(editor);
    }

    /** Drops the marks made so far and marks the given component from now on (none if null). */
    void setTextComponent(JTextComponent component) {
        clear();
        this.component = component;
    }

    void clear() {
        for (Object mark : marks) {
            component.getHighlighter().removeHighlight(mark);
        }
        marks.clear();
    }

    /**
     * Marks the given line (counted from 1) in the colour.
     * @return the offset of the column (counted from 1) on that line, or -1 if there is no such line
     */
    int highlight(int line, int column, Color color) {
        Element root = component.getDocument().getDefaultRootElement();
        if (line < 1 || line > root.getElementCount()) {
            return -1;
        }
        Element lineElement = root.getElement(line - 1);
        int start = lineElement.getStartOffset();
        // Minus 1 leaves the line's closing line break unmarked.
        int end = lineElement.getEndOffset() - 1;
        try {
            marks.add(component.getHighlighter().addHighlight(start, end,
                new DefaultHighlighter.DefaultHighlightPainter(color)));
        } catch (BadLocationException e) {
            return -1;
        }
        // The offset is clamped to the line: for a line starting at 40 with getEndOffset 55,
        // column 5 gives 44, column 0 gives 40 and column 100 gives 54.
        return Math.min(start + Math.max(column - 1, 0), end);
    }
}
