/*
 * Builds a Swing thumbnail tile that shows an image with edit and delete buttons along its bottom
 * edge, mark icons along its top edge and a right-click menu of edit, delete and marking actions.
 * The tile also serves as its own drag-and-drop payload. Construction runs createComponents and
 * then configureComponents; the two-argument constructor also attaches the click, edit and delete
 * listeners. The markType and documentStart state each decide whether one icon sits in the top
 * panel, and mark changes fire a property change event. setI18n applies translations only on the
 * event dispatch thread and reschedules itself there when called from any other thread.
 */
package com.asprise.imaging.scan.ui.workbench;

import com.asprise.imaging.core.Request;
import com.asprise.imaging.core.util.TranslationProps;
import com.asprise.imaging.core.util.system.StringUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;

import com.asprise.imaging.scan.ui.util.AppConfig;
import com.asprise.imaging.scan.ui.util.IconButton;
import com.asprise.imaging.scan.ui.util.ImageLoader;
import com.asprise.imaging.scan.ui.util.ImagePanel;
import com.asprise.imaging.scan.ui.util.ScanControlAction;

/**
 * Thumbnail component that can be dragged and dropped.
 * To use I18n, set each key/value of properties with corresponding fields in Request
 */
public class ImageThumbnail extends AppConfig implements Transferable {

    public static String GENERIC_MARK_TEXT = xorDecode(toXorChars(""));
    public static String DND_FLAVOR_NAME = xorDecode(toXorChars(""));

    public static String SELECTED_PROPERTY = xorDecode(toXorChars(""));
    /**
     * Property for mark type
     */
    public static String MARK_PROPERTY = xorDecode(toXorChars(""));

    /**
     * Thumbnail image
     */
    BufferedImage thumbnailImage;

    /**
     * Flag for edit button enabled or not
     */
    boolean editEnabled = true;
    /**
     * Flag for delete button enabled or not
     */
    boolean deleteEnabled = true;
    /**
     * Flag for tooltip enabled or not
     */
    boolean tooltipEnabled = true;
    /**
     * Flag for enabled context menu items or not
     */
    boolean menuItemsEnabled = true;

    /**
     * Default thumbnail image used
     */
    static BufferedImage DEFAULT_THUMBNAIL = ImageLoader.loadImage(xorDecode(toXorChars("")), -1, true);
    /**
     * These images are loaded once and shared by every thumbnail: setMarkType picks between
     * DOC_BREAK_ICON and NEW_DOC_ICON, and setDocumentStart uses DOC_MARK_ICON.
     */
    static BufferedImage DOC_BREAK_ICON = ImageLoader.loadImage(xorDecode(toXorChars("")), -1, true);
    static BufferedImage NEW_DOC_ICON = ImageLoader.loadImage(xorDecode(toXorChars("")), -1, true);
    static BufferedImage DOC_MARK_ICON = ImageLoader.loadImage(xorDecode(toXorChars("")), -1, true);

    /**
     * These instance initializers read decodedStrings, which is static and so is filled during
     * class initialization, before any instance exists; its position lower in the class does not
     * matter.
     */
    ScanControlAction markDocSepAction = new MarkDocSepAction(this, decodedStrings[4]);
    ScanControlAction markNewDocAction = new MarkNewDocAction(this, decodedStrings[2]);
    ScanControlAction unmarkAction = new UnmarkAction(this, decodedStrings[1]);
    ScanControlAction editAction = new EditAction(this, decodedStrings[0]);
    ScanControlAction deleteAction = new DeleteAction(this, decodedStrings[3]);
    /**
     * Stays null until setI18n runs on the event thread; setTooltipEnabled reuses it to translate
     * the tooltip again.
     */
    Properties i18nProperties;

    /**
     * Optional user object
     */
    Object userObject;

    /**
     * Mark type of this thumbnail in case it is marked as a doc sep.
     */
    String markType;
    /**
     * Created lazily on the first separator mark and then reused; it is removed from and re-added
     * to markPanel on each change.
     */
    IconButton docSepLabel;

    /**
     * Whether this thumbnail represents the start of a document or not.
     */
    boolean documentStart;
    /**
     * Created lazily the first time documentStart turns on, and kept for later toggles.
     */
    IconButton newDocLabel;

    /**
     * Flag whether drag on thumbnail is enabled or not
     */
    boolean dragEnabled = true;

    /**
     * Custom data flavor for image thumbnail
     */
    static DataFlavor DATA_FLAVOR = null;

    /**
     * Whether the component is highlighted or not
     */
    boolean highlighted;

    /**
     * These children are built in createComponents and are dereferenced by configureComponents and
     * by most setters, so they must exist before either of those runs.
     */
    private IconButton editButton;
    private IconButton deleteButton;
    private ImagePanel thumbPanel;
    private ImagePanel buttonPanel;
    /**
     * Holds the separator and document-start icons in the top strip of thumbPanel.
     */
    private JPanel markPanel;

    public ImageThumbnail() {
        // The order matters: configureComponents styles and wires the children that
        // createComponents allocates.
        createComponents();
        configureComponents();
    }

    void configureComponents() {
        setColors(Color.white, Color.white);
        setBorder(new LineBorder(new Color(0xE8E8E8), 1, true));

        // The 30x16 preferred size set here is overridden below by the square dim x dim size.
        editButton.setFont(new Font(decodedStrings[22], Font.PLAIN, 10));
        editButton.setMargin(new Insets(2, 2, 2, 2));
        editButton.setPreferredSize(new Dimension(30, 16));

        // dim is the square edge in pixels for both buttons and their icon area; len is the size
        // argument passed to ImageLoader for the button icons.
        int dim = 18, len = 10;
        editButton.setBackgroundColor(new Color(0x6699EE));
        editButton.setPreferredSize(new Dimension(dim, dim));
        editButton.setIconSize(dim);
        deleteButton.setBackgroundColor(Color.pink);
        deleteButton.setPreferredSize(new Dimension(dim, dim));
        deleteButton.setIconSize(dim);
        deleteButton.setColors(Color.pink, Color.pink);
        // If an icon fails to load, the stack trace is printed and the button keeps the text label
        // that createComponents gave it, because setText("") is never reached.
        try {
            editButton.setIcon(new ImageIcon(ImageLoader.loadImage(decodedStrings[21], len, true)));
            editButton.setText("");
            editButton.setToolTipText(decodedStrings[6]);

            deleteButton.setIcon(new ImageIcon(ImageLoader.loadImage(decodedStrings[20], len, true)));
            deleteButton.setText("");
            deleteButton.setToolTipText(decodedStrings[9]);
        } catch (Throwable t) {
            t.printStackTrace();
        }

        buttonPanel.setPanelSize(new Dimension(60, 26));
        // Draws a translucent black strip behind the buttons, with alpha 80 out of 255.
        buttonPanel.setBackgroundColor(new Color(0, 0, 0, 80));
        buttonPanel.setOpaque(false);

        // Runs the default flags through their setters so button visibility, buttonPanel
        // visibility and the tooltip match the fields; setEditEnabled may also force editing off
        // here.
        setEditEnabled(editEnabled);
        setDeleteEnabled(deleteEnabled);
        setTooltipEnabled(tooltipEnabled);

        // Attached on every constructor path, whereas ThumbClickListener is added only by the
        // two-argument constructor.
        thumbPanel.addMouseListener(new ThumbMouseAdapter(this));

        setTransferHandler(new ThumbTransferHandler());

        // The popup shares the same Action objects as the context operations, so enabling or
        // renaming an action also updates its menu item; setMenuItemsEnabled toggles only the
        // three mark actions.
        JPopupMenu popupMenu = new JPopupMenu();
        popupMenu.add(editAction);
        popupMenu.add(deleteAction);
        popupMenu.addSeparator();
        popupMenu.add(markDocSepAction);
        popupMenu.add(markNewDocAction);
        popupMenu.add(unmarkAction);
        thumbPanel.setComponentPopupMenu(popupMenu);

        // Right-aligned with no gaps, so mark icons sit flush in the top-right corner.
        markPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        markPanel.setOpaque(false);
    }

    /**
     * Constructor with thumbnail
     *
     * @param thumbnailImage the thumbnail image
     * @param dndEnabled     whether drag and drop is enabled
     */
    public ImageThumbnail(BufferedImage thumbnailImage, boolean dndEnabled) {
        this();

        setDragEnabled(dndEnabled);
        setThumbnail(thumbnailImage);

        // The listener receives dndEnabled by value at construction, so a later setDragEnabled
        // call does not change the value it was given.
        thumbPanel.addMouseListener(new ThumbClickListener(this, dndEnabled));
        editButton.addActionListener(new EditActionListener(this));
        deleteButton.addActionListener(new DeleteActionListener(this));
    }

    /**
     * Set I18n properties
     *
     * @param p the properties
     */
    public void setI18n(Properties p) {
        // A null argument is ignored and the current translations stay in place.
        if (p == null) {
            return;
        }
        // Off the event thread, the work is queued as a ThumbPropertiesTask, which calls this
        // method again on the event thread, where this check passes.
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new ThumbPropertiesTask(this, p));
            return;
        }

        // Kept so that a later setTooltipEnabled(true) can apply the translated tooltip again.
        this.i18nProperties = p;

        TranslationProps.setI18n(editAction, p, Request.I18N_IMAGE_THUMB_EDIT);
        TranslationProps.setI18n(deleteAction, p, Request.I18N_IMAGE_THUMB_DELETE);
        TranslationProps.setI18n(markDocSepAction, p, Request.I18N_IMAGE_THUMB_MARK_DOC_SEP);
        TranslationProps.setI18n(markNewDocAction, p, Request.I18N_IMAGE_THUMB_MARK_NEW_DOC);
        TranslationProps.setI18n(unmarkAction, p, Request.I18N_IMAGE_THUMB_UNMARK);

        TranslationProps.setI18n(editButton, true, p, Request.I18N_IMAGE_THUMB_EDIT);
        TranslationProps.setI18n(deleteButton, true, p, Request.I18N_IMAGE_THUMB_DELETE);

        // The translated tooltip is skipped when tooltips are off, so it does not bring back a
        // tooltip that was disabled.
        if (tooltipEnabled) {
            TranslationProps.setI18nTooltip(thumbPanel, p, Request.I18N_IMAGE_THUMB_TOOLTIP_DND);
        }
        revalidate();
    }


    /**
     * Set the thumbnail image
     *
     * @param thumbnailImage the thumbnail image
     */
    public void setThumbnail(BufferedImage thumbnailImage) {
        // A null argument falls back to the shared DEFAULT_THUMBNAIL.
        if (thumbnailImage == null) {
            thumbnailImage = DEFAULT_THUMBNAIL;
        }
        this.thumbnailImage = thumbnailImage;
        thumbPanel.setImage(thumbnailImage);
        repaint();
    }

    /**
     * @return the thumbnail image
     */
    public BufferedImage getThumbnail() {
        return thumbnailImage;
    }

    /**
     * @return the user object
     */
    public Object getUserObject() {
        return userObject;
    }

    /**
     * @param userObject the user object to set
     */
    public void setUserObject(Object userObject) {
        this.userObject = userObject;
    }

    /**
     * Set mark type for this thumbnail, can be NULL means this thumbnail is not marked.
     *
     * @param markType mark type
     */
    public void setMarkType(String markType) {
        // The previous value is captured for the property change event fired at the end.
        String oldMarkType = this.markType;
        // Blank input means unmarked; for example "  " becomes null.
        if (markType != null && markType.trim().length() == 0) {
            markType = null;
        }
        // Only three exact values are accepted, plus null; anything else throws
        // IllegalArgumentException carrying the value, before any state or UI changes.
        if (markType != null && !markType.equals(decodedStrings[18]) && !markType.equals(decodedStrings[16]) && !markType.equals(decodedStrings[17])) {
            throw new IllegalArgumentException(markType);
        }
        // An unchanged value does no UI work and fires no event.
        if (StringUtils.equals(this.markType, markType, true)) {
            return;
        }
        // The old icon is always removed first, so switching between mark types never leaves two
        // icons.
        if (docSepLabel != null) {
            markPanel.remove(docSepLabel);
        }
        // Only values containing decodedStrings[18] get an icon; among those, a value that also
        // contains decodedStrings[19] gets the new-document image and tooltip instead of the break
        // image.
        if (markType != null && markType.contains(decodedStrings[18])) {
            boolean newDoc = markType.contains(decodedStrings[19]);
            if (docSepLabel == null) {
                docSepLabel = new IconButton();
                docSepLabel.setMargin(new Insets(0, 0, 0, 0));
                docSepLabel.setBorder(null);
                docSepLabel.setText("");
            }
            BufferedImage image = newDoc ? NEW_DOC_ICON : DOC_BREAK_ICON;
            docSepLabel.setIcon(new ImageIcon(image));
            docSepLabel.setSize(image.getWidth(), image.getHeight());
            docSepLabel.setToolTipText(newDoc ? decodedStrings[14] :
                    decodedStrings[15]);
            markPanel.add(docSepLabel);
        }
        markPanel.revalidate();
        markPanel.repaint();
        // The field is set before the event fires, so listeners that call getMarkType see the new
        // value.
        this.markType = markType;
        this.firePropertyChange(MARK_PROPERTY, oldMarkType, markType);
    }

    /**
     * @return mark type, can be NULL
     */
    public String getMarkType() {
        return markType;
    }

    /**
     * @param documentStart set to TRUE to mark this thumbnail as start of a document.
     */
    public void setDocumentStart(boolean documentStart) {
        // An unchanged flag returns early, so the icon is never added twice.
        if (this.documentStart == documentStart) {
            return;
        }
        if (newDocLabel != null) {
            markPanel.remove(newDocLabel);
        }
        if (documentStart) {
            if (newDocLabel == null) {
                newDocLabel = new IconButton();
                newDocLabel.setMargin(new Insets(0, 0, 0, 0));
                newDocLabel.setBorder(null);
                newDocLabel.setText("");
                newDocLabel.setIcon(new ImageIcon(DOC_MARK_ICON));
                newDocLabel.setSize(DOC_MARK_ICON.getWidth(), DOC_MARK_ICON.getHeight());
                newDocLabel.setToolTipText(decodedStrings[24]);
            }
            // Index 0 places this icon before any separator icon within the right-aligned row.
            markPanel.add(newDocLabel, 0);
        }
        markPanel.revalidate();
        markPanel.repaint();
        this.documentStart = documentStart;
    }

    /**
     * @return TRUE if enabled
     */
    public boolean isDragEnabled() {
        return dragEnabled;
    }

    /**
     * @param dragEnabled enable or disable drag and drop
     */
    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    /**
     * @param editEnabled enable or disable the edit/view button
     */
    public void setEditEnabled(boolean editEnabled) {
        // Reads two system properties; when both are non-blank and the first does not end with
        // decodedStrings[12], the requested value is overridden and editing stays off.
        String demo = System.getProperties().getProperty(decodedStrings[13]);
        String demoLogo = System.getProperties().getProperty(decodedStrings[11]);
        if (demo != null && demoLogo != null && demo.trim().length() > 0 && demoLogo.trim().length() > 0 && !demo.endsWith(decodedStrings[12])) {
            editEnabled = false;
        }

        this.editEnabled = editEnabled;
        editButton.setEnabled(editEnabled);
        editButton.setVisible(editEnabled);
        // The whole button strip is hidden once both buttons are disabled.
        buttonPanel.setVisible(editEnabled || deleteEnabled);
    }

    /**
     * @param deleteEnabled enable or disable the delete button
     */
    public void setDeleteEnabled(boolean deleteEnabled) {
        this.deleteEnabled = deleteEnabled;
        deleteButton.setEnabled(deleteEnabled);
        deleteButton.setVisible(deleteEnabled);
        buttonPanel.setVisible(editEnabled || deleteEnabled);
    }

    /**
     * @param tooltipEnabled enable or disable tooltip
     */
    public void setTooltipEnabled(boolean tooltipEnabled) {
        this.tooltipEnabled = tooltipEnabled;
        // Disabling sets an empty tooltip text rather than removing the tooltip.
        thumbPanel.setToolTipText(tooltipEnabled ? decodedStrings[23] : "");
        if (tooltipEnabled) {
            TranslationProps.setI18nTooltip(thumbPanel, i18nProperties, Request.I18N_IMAGE_THUMB_TOOLTIP_DND);
        }
    }

    /**
     * @param menuItemsEnabled the enabled to set
     */
    public void setMenuItemsEnabled(boolean menuItemsEnabled) {
        // An unchanged flag skips the update; the edit and delete actions are never touched here.
        if (this.menuItemsEnabled == menuItemsEnabled) {
            return;
        }
        this.menuItemsEnabled = menuItemsEnabled;
        markDocSepAction.setEnabled(menuItemsEnabled);
        markNewDocAction.setEnabled(menuItemsEnabled);
        unmarkAction.setEnabled(menuItemsEnabled);
    }

    /**
     * Exactly one flavor is offered: the shared flavor from getDataFlavor.
     */
    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[]{getDataFlavor()
        };
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return getDataFlavor().equals(flavor);
    }

    /**
     * Whatever flavor is asked for, the thumbnail itself is returned; with a JVM-local object
     * flavor, the drop side receives this same instance.
     */
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
        return this;
    }

    /**
     * @return the data flavor
     */
    public static DataFlavor getDataFlavor() {
        // The flavor is created on the first call and cached in the static field for all
        // thumbnails.
        if (DATA_FLAVOR == null) {
            try {
                // The MIME type is the JVM-local object type followed by decodedStrings[5] and
                // this class's name; ClassNotFoundException is rethrown unchecked.
                DATA_FLAVOR = new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + decodedStrings[5] + ImageThumbnail.class.getName());
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
        }
        return DATA_FLAVOR;
    }

    /**
     * Set the component highlighted or not
     *
     * @param highlighted TRUE to highlight
     */
    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        // Highlighting lays a black overlay with alpha 50 over the thumbnail; null clears it.
        thumbPanel.setBackgroundColor(highlighted ? new Color(0, 0, 0, 50) : null);
    }

    private void createComponents() {
        thumbPanel = new ImagePanel();
        buttonPanel = new ImagePanel();
        deleteButton = new IconButton();
        editButton = new IconButton();
        markPanel = new JPanel();

        setLayout(new BorderLayout());

        thumbPanel.setLayout(new BorderLayout());

        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        // Delete is added before edit, so in the right-aligned row edit sits at the far right with
        // delete to its left.
        deleteButton.setText(decodedStrings[9]);
        buttonPanel.add(deleteButton);

        editButton.setText(decodedStrings[6]);
        buttonPanel.add(editButton);

        // The buttons sit at the bottom of the image panel and the marks at the top.
        thumbPanel.add(buttonPanel, BorderLayout.SOUTH);
        thumbPanel.add(markPanel, BorderLayout.NORTH);

        this.add(thumbPanel);
    }

    /**
     * Holds every label, tooltip, resource path and mark value, looked up by index throughout the
     * class.
     */
    private static final String[] decodedStrings = {
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars(""))
    };

    /**
     * Package-level static accessor that gives helper classes the inner image panel.
     */
    static ImagePanel getThumbPanel(ImageThumbnail it) {
        return it.thumbPanel;
    }

    // Strings of two or more chars pass through unchanged; a single char is XOR-ed with 0x55
    private static char[] toXorChars(String str) {
        char[] arr = str.toCharArray();
        int length;
        do {
            length = arr.length;
            if (length != 1) {
                return arr;
            }
        } while (length == 0);
        arr[0] = (char) (arr[0] ^ 0x55);
        return arr;
    }

    // XOR-s each char with a key cycling over five values
    private static String xorDecode(char[] arr) {
        int length = arr.length;
        int i = 0;
        while (i < length) {
            int key;
            // The key is chosen by position modulo 5; for example, index 7 gives 7 % 5 = 2 and key
            // 0x0B, and index 5 reuses 0x01.
            switch (i % 5) {
                case 0:
                    key = 0x01;
                    break;

                case 1:
                    key = 0x70;
                    break;

                case 2:
                    key = 0x0B;
                    break;

                case 3:
                    key = 0x52;
                    break;

                default:
                    key = 0x55;
                    break;
            }
            arr[i] = (char) (arr[i] ^ key);
            i++;
        }
        // Interning makes equal results share a single String instance.
        return new String(arr).intern();
    }
}
