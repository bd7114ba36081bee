/*
 * A scroll pane around a syntax-coloured text editor with a line-number ruler, a right-click menu
 * with JSON-format and completion entries, a range highlighter, and a popup of completion words
 * from two caller-supplied arrays. Text enters through setSource, which strips a marker from the
 * ends of lines and records their indexes, installs the joined text, then queues error-line
 * marking on the event thread. formatJson reparses the editor text with Jackson and pretty-prints
 * it back through setSource; failures go to showError, which pulls a line and column out of the
 * exception text to highlight before showing a dialog. Listener and task objects reach the private
 * completion and status methods through the static package hooks at the end. Literal text such as
 * keywords, font names, labels and messages is read by index from the static strings table built
 * once in the static initializer.
 */
package com.asprise.imaging.scan.ui.workbench.demo;

import com.asprise.imaging.core.util.system.StringUtils;
import com.asprise.imaging.scan.ui.util.EditPopupMenus;
import com.asprise.imaging.scan.ui.util.ScanControlAction;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.jr.ob.JSON;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.StyledDocument;

public class SuggestionEditorPane extends JScrollPane {

    /**
     * Its document is replaced in the constructor by the SyntaxStyledDocument from createDocument,
     * and setSource casts back to that type.
     */
    JTextPane editor;
    /**
     * Set to true by finishLoad and cleared by setSource; formatJson saves and restores it around
     * its own setSource call.
     */
    boolean loading;
    TextHighlighter highlighter = new TextHighlighter();
    protected Popup popup;
    /**
     * Guards hidePopup so hide runs only for a popup that is showing; popup itself is replaced on
     * every showPopup.
     */
    protected boolean popupVisible;
    protected JScrollPane listScroll;
    protected JList suggestionList;
    protected DefaultListModel suggestionModel;
    /**
     * The word fragment the current suggestion list was filtered by, stored by showPopup.
     */
    protected String prefix;
    /**
     * Reset to -1 at the start of every updateCompletions call.
     */
    protected int lastIndex = -1;
    /**
     * Used when the word before the caret has fewer than three characters, longWords otherwise; a
     * null array gives an empty list and no popup.
     */
    protected String[] shortWords;
    protected String[] longWords;
    /**
     * A line whose trimmed text ends with this is recorded as an error line by setSource and cut
     * at the marker.
     */
    static final String errorMarker;
    /**
     * Matched against an exception's toString in showError; groups 1 and 2 are parsed as line and
     * column.
     */
    static Pattern errorPattern;
    private static final String[] strings;

    static {
        // Entries are filled into a local array and published to the final field only once all 69
        // are set; errorMarker is final, so it must be assigned in this block.
        String[] ss = new String[69];
        errorMarker = xorString(xorChars(""));
        ss[0] = xorString(xorChars(""));
        ss[1] = xorString(xorChars(""));
        ss[2] = xorString(xorChars(""));
        ss[3] = xorString(xorChars(""));
        ss[4] = xorString(xorChars(""));
        ss[5] = xorString(xorChars(""));
        ss[6] = xorString(xorChars(""));
        ss[7] = xorString(xorChars(""));
        ss[8] = xorString(xorChars(""));
        ss[9] = xorString(xorChars(""));
        ss[10] = xorString(xorChars(""));
        ss[11] = xorString(xorChars(""));
        ss[12] = xorString(xorChars(""));
        ss[13] = xorString(xorChars(""));
        ss[14] = xorString(xorChars(""));
        ss[15] = xorString(xorChars(""));
        ss[16] = xorString(xorChars(""));
        ss[17] = xorString(xorChars(""));
        ss[18] = xorString(xorChars(""));
        ss[19] = xorString(xorChars(""));
        ss[20] = xorString(xorChars(""));
        ss[21] = xorString(xorChars(""));
        ss[22] = xorString(xorChars(""));
        ss[23] = xorString(xorChars(""));
        ss[24] = xorString(xorChars(""));
        ss[25] = xorString(xorChars(""));
        ss[26] = xorString(xorChars(""));
        ss[27] = xorString(xorChars(""));
        ss[28] = xorString(xorChars(""));
        ss[29] = xorString(xorChars(""));
        ss[30] = xorString(xorChars(""));
        ss[31] = xorString(xorChars(""));
        ss[32] = xorString(xorChars(""));
        ss[33] = xorString(xorChars(""));
        ss[34] = xorString(xorChars(""));
        ss[35] = xorString(xorChars(""));
        ss[36] = xorString(xorChars(""));
        ss[37] = xorString(xorChars(""));
        ss[38] = xorString(xorChars(""));
        ss[39] = xorString(xorChars(""));
        ss[40] = xorString(xorChars(""));
        ss[41] = xorString(xorChars(""));
        ss[42] = xorString(xorChars(""));
        ss[43] = xorString(xorChars(""));
        ss[44] = xorString(xorChars(""));
        ss[45] = xorString(xorChars(""));
        ss[46] = xorString(xorChars(""));
        ss[47] = xorString(xorChars(""));
        ss[48] = xorString(xorChars(""));
        ss[49] = xorString(xorChars(""));
        ss[50] = xorString(xorChars(""));
        ss[51] = xorString(xorChars(""));
        ss[52] = xorString(xorChars(""));
        ss[53] = xorString(xorChars(""));
        ss[54] = xorString(xorChars(""));
        ss[55] = xorString(xorChars(""));
        ss[56] = xorString(xorChars(""));
        ss[57] = xorString(xorChars(""));
        ss[58] = xorString(xorChars(""));
        ss[59] = xorString(xorChars(""));
        ss[60] = xorString(xorChars(""));
        ss[61] = xorString(xorChars(""));
        ss[62] = xorString(xorChars(""));
        ss[63] = xorString(xorChars(""));
        ss[64] = xorString(xorChars(""));
        ss[65] = xorString(xorChars(""));
        ss[66] = xorString(xorChars(""));
        ss[67] = xorString(xorChars(""));
        ss[68] = xorString(xorChars(""));
        strings = ss;
        errorPattern = Pattern.compile(xorString(xorChars("")));
    }

    public SuggestionEditorPane() {
        this.editor = new JTextPane();

        // loadKeymap binds each keystroke to the action whose name matches among
        // editor.getActions(); a name with no matching action leaves that keystroke unbound.
        JTextComponent.KeyBinding[] kbs = new JTextComponent.KeyBinding[2];
        kbs[0] = new JTextComponent.KeyBinding(KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK),
            strings[65]);
        kbs[1] = new JTextComponent.KeyBinding(KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_MASK),
            strings[67]);
        JTextComponent.loadKeymap(editor.getKeymap(), kbs, editor.getActions());

        {
            // The change listener is attached to this new document, so it has to come after
            // setDocument; installing another document later would leave the listener on a
            // detached one.
            StyledDocument doc = createDocument(editor);
            editor.setDocument(doc);

            // set document change listener:
            doc.addDocumentListener(new DocumentChangeListener(this));
        }

        setViewportView(editor);
        LineNumberRuler tln = new LineNumberRuler(editor, 2);
        setRowHeaderView(tln);
        setBorder(new EmptyBorder(0, 0, 0, 0));

        // Inserting at positions 0 and 1 puts the format and completion entries above the entries
        // the shared edit menu already holds.
        JPopupMenu popup = EditPopupMenus.create(editor);
        popup.insert(new FormatJsonAction(this, strings[68]), 0);
        popup.insert(new ShowCompletionsAction(this, strings[64]), 1);

        // Installed on the editor so highlightRange can turn a line and column into a highlighted
        // span and a caret offset.
        highlighter.install(editor);

        editor.addKeyListener(new EditorKeyListener(this));

        // The model, list and listScroll are built once and reused; each showPopup refills the
        // model and wraps listScroll in a new popup.
        suggestionModel = new DefaultListModel();
        suggestionList = new JList(suggestionModel);
        suggestionList.setFont(new Font(strings[66], Font.PLAIN, 14));
        listScroll = new JScrollPane(suggestionList);

        suggestionList.addMouseListener(new SuggestionMouseListener(this));
        suggestionList.addKeyListener(new SuggestionKeyListener(this));
    }

    /**
     * Safe to call from any thread in the sense that off the event thread it re-posts itself
     * through CaretHighlightTask with the same arguments and returns at once.
     */
    public void highlightRange(final int startLine, final int startColumn) {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new CaretHighlightTask(this, startLine, startColumn));
            return;
        }

        // Alpha 85 of 255 makes the red wash translucent so text stays readable; a negative result
        // means no position was found and the caret is left where it is.
        int caretPos = highlighter.highlight(startLine, startColumn, new Color(255, 0, 0, 85));
        if (caretPos >= 0)
            editor.setCaretPosition(caretPos);
    }

    public JTextPane getEditor() {
        return editor;
    }

    public void setSource(String text) {

        boolean debug = FrameScanDemo.debugFlag;
        hidePopup();

        if (text == null) {
            text = "";
        }
        // Lines are rejoined with a newline between them but none after the last, so the rebuilt
        // text gains no trailing newline.
        List<Integer> errorLines = new ArrayList<Integer>();
        StringBuilder sb = new StringBuilder();
        String[] lines = StringUtils.split(text, "\n", true);
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            if (sb.length() > 0) {
                sb.append("\n");
            }
            // The test uses the trimmed line but the cut uses lastIndexOf on the untrimmed one, so
            // spaces after the marker are dropped with it; the recorded index is zero-based.
            if (line.trim().endsWith(errorMarker)) {
                errorLines.add(i);
                line = line.substring(0, line.lastIndexOf(errorMarker));
            }
            sb.append(line);

            if (debug) {
                break;
            }
        }

        ((SyntaxStyledDocument) editor.getStyledDocument()).setStylingEnabled(false);
        // The casts rely on the document being the SyntaxStyledDocument installed in the
        // constructor.
        editor.setText(sb.toString());
        ((SyntaxStyledDocument) editor.getStyledDocument()).setStylingEnabled(true);
        setLoading(false);
        editor.setCaretPosition(0);

        // Runs later on the event thread, after the new text is in place; the indexes refer to
        // lines of the joined text.
        SwingUtilities.invokeLater(new ErrorLineMarkTask(this, errorLines));
    }

    public void formatJson() {
        try {
            // setSource clears loading, so the flag is saved here and put back once the
            // reformatted text is installed.
            boolean loadingTemp = this.loading;
            // ALLOW_COMMENTS lets commented JSON parse; the value tree holds no comments, so the
            // pretty-printed result has none.
            JsonParser p = new JsonFactory().enable(JsonParser.Feature.ALLOW_COMMENTS).createParser(editor.getText());
            Object json = JSON.std.mapFrom(p);
            String source = JSON.std.with(JSON.Feature.PRETTY_PRINT_OUTPUT, true).asString(json);
            setSource(source);
            setLoading(loadingTemp);
        } catch (Throwable e) {
            e.printStackTrace();
            showError(e);
        }
    }

    public void showError(Throwable e) {
        // toString includes the exception class as well as its message, so the pattern can match
        // either part.
        Matcher matcher = errorPattern.matcher(e.toString());
        if (matcher.find() && matcher.groupCount() >= 2) {
            highlightRange(Integer.parseInt(matcher.group(1)), Integer.parseInt(matcher.group(2)));
        }
        // The message is cut at the first occurrence of one table entry and replaced wholesale if
        // it contains another; a null message skips both and the dialog shows it as is.
        String msg = e.getMessage();
        int idx = msg == null ? -1 : msg.indexOf(strings[60]);
        if (idx >= 0) {
            msg = msg.substring(0, idx);
        }
        if (msg != null && msg.contains(strings[62])) {
            msg = strings[61];
        }
        JOptionPane.showMessageDialog(this, msg, strings[63], JOptionPane.ERROR_MESSAGE);
        // The dialog is modal, so focus returns to the editor only after the user closes it.
        editor.requestFocus();
    }

    public void setEditable(boolean editable) {
        editor.setEditable(editable);
    }

    public boolean isLoading() {
        return loading;
    }

    private void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * loading is raised before the editor task is queued; setSource is what lowers it again.
     */
    void finishLoad() {
        setLoading(true);
        SwingUtilities.invokeLater(new ShowEditorTask(this));
    }

    /**
     * Posts the message to the event thread; outside callers reach this through showErrorLater.
     */
    private void showStatus(String msg) {
        SwingUtilities.invokeLater(new ShowErrorTask(this, msg));
    }

    private void hidePopup() {
        if (popup != null && popupVisible) {
            popup.hide();
            popupVisible = false;
        }
    }

    private void updateCompletions() {
        boolean debug = FrameScanDemo.debugFlag;
        lastIndex = -1;

        // Example: text "ab cd" with the caret at 5 gives caretPos 4; the walk counts 'd' and 'c',
        // stops at the space with size 2, and substring(3, 5) yields "cd", which is under three
        // characters and so uses shortWords.
        String fullText = editor.getText().replace("\r", "");
        int originalCaretPos = editor.getCaretPosition();
        int caretPos = originalCaretPos;
        if (caretPos > 0) {
            caretPos = caretPos - 1;
        }

        // walk backwards from the caret over the word being typed
        int size = 0;
        // Letters, digits, '-' and '_' count as word characters; with the caret at 0 the loop is
        // skipped and the empty word lists every entry.
        while (originalCaretPos > 0 && (caretPos - size >= 0) && (caretPos - size < fullText.length())) {
            char c = fullText.charAt(caretPos - size);
            if (Character.isLetterOrDigit(c) || c == '-'
                || c == '_') {
                size++;
            } else {
                break;
            }

            if (debug) {
                break;
            }
        }
        String currentWord = size == 0 ? ""
            : fullText.substring(caretPos - size + 1, caretPos + 1);

        // An empty word matches every entry in showPopup, so a caret after a space offers the
        // whole short list.
        String[] words = currentWord.length() < 3 ? shortWords : longWords;
        showPopup(currentWord, words);
    }

    private void showPopup(String startsWith, String[] words) {
        boolean debug = FrameScanDemo.debugFlag;
        prefix = startsWith;
        // Any shown popup is hidden first, so at most one list is on screen; when nothing matches
        // the method returns with the popup gone.
        hidePopup();
        suggestionModel.clear();
        if (words != null) {
            int len = words.length;
            for (int i = 0; i < len; i++) {
                String word = words[i];
                // Matching is a case-sensitive prefix test.
                if ((startsWith == null || startsWith.length() == 0) || word.startsWith(startsWith)) {
                    suggestionModel.addElement(word);
                }

                if (debug) {
                    break;
                }
            }
        }

        if (suggestionModel.size() == 0) {
            return;
        }

        Point p = editor.getLocationOnScreen();
        Rectangle r = null;
        try {
            // modelToView gives the caret rectangle in editor coordinates; adding the editor's
            // screen location converts it to screen coordinates, and one font height is added so
            // the list opens below the caret line.
            r = editor.modelToView(editor.getCaretPosition());
        } catch (BadLocationException e) {
            // If the caret offset cannot be mapped, a 10x10 box at the editor's top-left corner is
            // used instead.
            r = new Rectangle(0, 0, 10, 10);
        }
        r.x += p.x;
        r.y += p.y + getFontMetrics(getFont()).getHeight();
        suggestionList.setBackground(new Color(229, 255, 238));
        popup = PopupFactory.getSharedInstance().getPopup(this, listScroll, r.x, r.y);
        popup.show();
        popupVisible = true;
    }

    public void setShortWords(String[] shortWords) {
        this.shortWords = shortWords;
    }

    public void setLongWords(String[] longWords) {
        this.longWords = longWords;
    }

    /**
     * Builds the syntax document for a given pane without touching instance state; the keyword set
     * gets 59 table entries, and HashSet ignores any duplicates among them.
     */
    public static SyntaxStyledDocument createDocument(JTextPane editorPane) {
        boolean debug = FrameScanDemo.debugFlag;
        Set<String> keywords = new HashSet<String>();
        keywords.add(strings[25]);
        keywords.add(strings[43]);
        keywords.add(strings[37]);
        keywords.add(strings[30]);
        keywords.add(strings[39]);
        keywords.add(strings[13]);
        keywords.add(strings[55]);
        keywords.add(strings[18]);
        keywords.add(strings[3]);
        keywords.add(strings[44]);
        keywords.add(strings[31]);
        keywords.add(strings[33]);
        keywords.add(strings[21]);
        keywords.add(strings[6]);
        keywords.add(strings[53]);
        keywords.add(strings[10]);
        keywords.add(strings[45]);
        keywords.add(strings[8]);
        keywords.add(strings[24]);
        keywords.add(strings[15]);
        keywords.add(strings[59]);
        keywords.add(strings[28]);
        keywords.add(strings[7]);
        keywords.add(strings[23]);
        keywords.add(strings[17]);
        keywords.add(strings[20]);
        keywords.add(strings[27]);
        keywords.add(strings[49]);
        keywords.add(strings[11]);
        keywords.add(strings[2]);
        keywords.add(strings[50]);
        keywords.add(strings[34]);
        keywords.add(strings[36]);
        keywords.add(strings[9]);
        keywords.add(strings[22]);
        keywords.add(strings[56]);
        keywords.add(strings[57]);
        keywords.add(strings[26]);
        keywords.add(strings[29]);
        keywords.add(strings[40]);
        keywords.add(strings[16]);
        keywords.add(strings[32]);
        keywords.add(strings[42]);
        keywords.add(strings[14]);
        keywords.add(strings[1]);
        keywords.add(strings[48]);
        keywords.add(strings[52]);
        keywords.add(strings[38]);
        keywords.add(strings[0]);
        keywords.add(strings[54]);
        keywords.add(strings[46]);
        keywords.add(strings[41]);
        keywords.add(strings[51]);
        keywords.add(strings[12]);
        keywords.add(strings[58]);
        keywords.add(strings[5]);
        keywords.add(strings[4]);
        keywords.add(strings[47]);
        keywords.add(strings[35]);

        SyntaxStyledDocument doc = new SyntaxStyledDocument(editorPane, keywords);
        // Font face comes from the table; size 14 and tab size 4 are fixed here, and each token
        // type gets its own colour and weight, with only keywords bold.
        doc.setFontName(strings[19]);
        doc.setFontSize(14);
        doc.setColor(TokenType.Normal, Color.black);
        doc.setColor(TokenType.Comment, new Color(51, 102, 0));
        doc.setColor(TokenType.Keyword, new Color(0, 0, 153));
        doc.setColor(TokenType.Quote, new Color(153, 0, 107));
        doc.setStyle(TokenType.Normal, Font.PLAIN);
        doc.setStyle(TokenType.Comment, Font.PLAIN);
        doc.setStyle(TokenType.Keyword, Font.BOLD);
        doc.setStyle(TokenType.Quote, Font.PLAIN);
        doc.setTabSize(4);

        if (ScanControlAction.state != 0) {
            FrameScanDemo.debugFlag = !debug;
        }

        return doc;
    }

    /**
     * Static package hooks that let the listener and task classes reach this pane's private
     * completion and status methods.
     */
    static void refreshCompletions(SuggestionEditorPane pane) {
        pane.updateCompletions();
    }

    static void hideCompletions(SuggestionEditorPane pane) {
        pane.hidePopup();
    }

    static void showErrorLater(SuggestionEditorPane pane, String msg) {
        pane.showStatus(msg);
    }

    // First decoding step of the string table: single-character strings get their only char flipped.
    private static char[] xorChars(String s) {
        // The loop body runs once: after the length != 1 return, the length == 0 test cannot hold,
        // so arrays of any other length, empty included, come back untouched.
        char[] chars = s.toCharArray();
        int length;
        do {
            length = chars.length;
            if (length != 1) {
                return chars;
            }
        } while (length == 0);
        chars[0] ^= 0x34;
        return chars;
    }

    // Second decoding step: each char is XORed with a key cycling over five values.
    private static String xorString(char[] chars) {
        int i = 0;
        while (i < chars.length) {
            int key;
            // The key is chosen by the index modulo 5, so index 7 uses 7 % 5 = 2, key 116, and
            // index 5 starts the cycle again at 47.
            switch (i % 5) {
                case 0:
                    key = 47;
                    break;
                case 1:
                    key = 27;
                    break;
                case 2:
                    key = 116;
                    break;
                case 3:
                    key = 23;
                    break;
                default:
                    key = 52;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        // intern() makes equal table strings share one instance.
        return new String(chars).intern();
    }
}
