/*
 * Edits the page held in the thumbnail's user object, titling the editor with this action's name
 * and parenting it on the thumbnail's window. The new image is set on that same ResultImageItem,
 * so getImageItems and ConvertTask see the edit; a null return leaves the page and thumbnail as
 * they were.
 */
package com.asprise.imaging.scan.ui.workbench;

import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;

import javax.swing.Action;
import javax.swing.SwingUtilities;

import com.asprise.imaging.core.ResultImageItem;
import com.asprise.imaging.scan.ui.util.ScanControlAction;
import com.asprise.imaging.ui.image.editor.ImageEditorPanel;

/** Opens the page in the image editor; the edited image replaces the page */
class EditAction extends ScanControlAction {
    final ImageThumbnail thumbnail;

    EditAction(ImageThumbnail thumbnail, String name) {
        super(name);
        this.thumbnail = thumbnail;
    }

    public void actionPerformed(ActionEvent e) {
        ResultImageItem item = (ResultImageItem) thumbnail.getUserObject();
        ImageEditorPanel editor = new ImageEditorPanel(false);
        editor.setImage(item.getImage());
        BufferedImage image = editor.showEditorDialog(SwingUtilities.getWindowAncestor(thumbnail), (String) getValue(Action.NAME), true);
        if (image != null) {
            item.setImage(image);
            thumbnail.setThumbnail(image);
        }
    }
}
