/*
 * Scans the whole text again after every insert or removal and sets character attributes token by
 * token. Each TokenType has its own attribute set. The setters change font, colour and bold or
 * italic on those sets, and the new look reaches the text at the next restyle, for example
 * setStylingEnabled(true). setTabSize measures with the Normal font, so set the font name and size
 * first.
 */
package com.asprise.imaging.scan.ui.workbench.demo;

import java.awt.Color;
import java.awt.Font;
import java.util.EnumMap;
import java.util.Map;
import java.util.Set;

import javax.swing.JTextPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.TabSet;
import javax.swing.text.TabStop;

/**
 * Styles its text again on every change: keywords, quoted strings and comments each in their own style.
 */
public class SyntaxStyledDocument extends DefaultStyledDocument {
    final JTextPane editor;
    final Set<String> keywords;
    /**
     * The constructor gives every TokenType a set, so styles.get never returns null.
     */
    final Map<TokenType, SimpleAttributeSet> styles = new EnumMap<TokenType, SimpleAttributeSet>(TokenType.class);
    boolean stylingEnabled = true;

    public SyntaxStyledDocument(JTextPane editor, Set<String> keywords) {
        this.editor = editor;
        this.keywords = keywords;
        for (TokenType type : TokenType.values()) {
            styles.put(type, new SimpleAttributeSet());
        }
    }

    public void setFontName(String name) {
        for (SimpleAttributeSet style : styles.values()) {
            StyleConstants.setFontFamily(style, name);
        }
    }

    public void setFontSize(int size) {
        for (SimpleAttributeSet style : styles.values()) {
            StyleConstants.setFontSize(style, size);
        }
    }

    public void setColor(TokenType type, Color color) {
        StyleConstants.setForeground(styles.get(type), color);
    }

    /** Sets a Font style (Font.PLAIN, Font.BOLD, Font.ITALIC) for the kind of text. */
    public void setStyle(TokenType type, int fontStyle) {
        StyleConstants.setBold(styles.get(type), (fontStyle & Font.BOLD) != 0);
        StyleConstants.setItalic(styles.get(type), (fontStyle & Font.ITALIC) != 0);
    }

    /** Sets tab stops every given number of spaces of the normal font. */
    public void setTabSize(int size) {
        // E.g. size 4 with an 8 px space gives stops at 32, 64 and so on up to 3200 px at the
        // hundredth stop; the tab set goes on the default style, not on the token styles.
        int width = editor.getFontMetrics(getFont(styles.get(TokenType.Normal))).charWidth(' ') * size;
        TabStop[] stops = new TabStop[100];
        for (int i = 0; i < stops.length; i++) {
            stops[i] = new TabStop((i + 1) * width);
        }
        StyleConstants.setTabSet(getStyle(StyleContext.DEFAULT_STYLE), new TabSet(stops));
    }

    /** Turns styling off (e.g. while a whole text is set) or on again, which styles the text. */
    public void setStylingEnabled(boolean enabled) {
        stylingEnabled = enabled;
        restyle();
    }

    public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
        super.insertString(offset, str, a);
        restyle();
    }

    public void remove(int offset, int length) throws BadLocationException {
        super.remove(offset, length);
        restyle();
    }

    void restyle() {
        if (!stylingEnabled) {
            return;
        }
        String text;
        try {
            text = getText(0, getLength());
        } catch (BadLocationException e) {
            return;
        }
        int n = text.length();
        // replace=true first resets all text to Normal, so a token that has lost its keyword or
        // quote also loses its old style.
        setCharacterAttributes(0, n, styles.get(TokenType.Normal), true);
        int i = 0;
        while (i < n) {
            char c = text.charAt(i);
            int end = i + 1;
            TokenType type = null;
            if (c == '"') {
                // A string runs past the next unescaped quote or, without one, takes in the line
                // break. A backslash skips the next character, so in "a\"b" the escaped quote
                // doesn't end the string. The min keeps end inside the text when it ends just
                // after a backslash.
                while (end < n && text.charAt(end) != '"' && text.charAt(end) != '\n') {
                    end += text.charAt(end) == '\\' ? 2 : 1;
                }
                end = Math.min(end + 1, n);
                type = TokenType.Quote;
            } else if (text.startsWith("//", i)) {
                // A line comment runs up to, but not including, the line break, or to the end of
                // the text.
                end = text.indexOf('\n', i);
                end = end < 0 ? n : end;
                type = TokenType.Comment;
            } else if (text.startsWith("/*", i)) {
                end = text.indexOf("*/", i + 2);
                end = end < 0 ? n : end + 2;
                type = TokenType.Comment;
            } else if (Character.isLetterOrDigit(c) || c == '_') {
                while (end < n && (Character.isLetterOrDigit(text.charAt(end)) || text.charAt(end) == '_')) {
                    end++;
                }
                // Runs of letters, digits and underscores are words, and only those in keywords
                // are styled. Any other character advances by one and stays Normal.
                type = keywords.contains(text.substring(i, end)) ? TokenType.Keyword : null;
            }
            if (type != null) {
                setCharacterAttributes(i, end - i, styles.get(type), true);
            }
            i = end;
        }
    }
}
