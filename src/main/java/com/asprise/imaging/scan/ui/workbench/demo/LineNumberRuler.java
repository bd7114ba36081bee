/*
 * Draws line numbers beside a text pane, one per paragraph element of its document, right-aligned,
 * in gray and in the editor's font.
 */
package com.asprise.imaging.scan.ui.workbench.demo;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;

/**
 * Row header that shows the line numbers of a text pane, at least minDigits wide.
 */
class LineNumberRuler extends JComponent {
    final JTextPane editor;
    final int minDigits;

    LineNumberRuler(JTextPane editor, int minDigits) {
        this.editor = editor;
        this.minDigits = minDigits;
        setFont(editor.getFont());
        setForeground(Color.gray);
    }

    public Dimension getPreferredSize() {
        int lines = editor.getDocument().getDefaultRootElement().getElementCount();
        // The width fits the larger of minDigits and the digit count of the line count, plus 12
        // px: 1234 lines with minDigits 3 and a 7 px '0' give 4 * 7 + 12 = 40 px. The height
        // matches the editor's preferred height.
        int digits = Math.max(minDigits, String.valueOf(lines).length());
        return new Dimension(getFontMetrics(getFont()).charWidth('0') * digits + 12,
            editor.getPreferredSize().height);
    }

    protected void paintComponent(Graphics g) {
        Rectangle clip = g.getClipBounds();
        FontMetrics fm = g.getFontMetrics(getFont());
        g.setFont(getFont());
        g.setColor(getForeground());
        Element root = editor.getDocument().getDefaultRootElement();
        for (int i = 0; i < root.getElementCount(); i++) {
            Rectangle2D view;
            try {
                // Each number is placed at the start offset of its line; a bad offset or a missing
                // view stops painting.
                view = editor.modelToView2D(root.getElement(i).getStartOffset());
            } catch (BadLocationException e) {
                return;
            }
            // Lines run downwards, so once one starts below the clip, all the rest are skipped
            // too.
            if (view == null || view.getY() > clip.y + clip.height) {
                return;
            }
            Rectangle r = view.getBounds();
            String number = String.valueOf(i + 1);
            // Right edge sits 6 px in from the component's edge, and the baseline at the bottom of
            // the line's box less the font descent.
            g.drawString(number, getWidth() - 6 - fm.stringWidth(number), r.y + r.height - fm.getDescent());
        }
    }
}
