/*
 * Puts an image on the system clipboard through a one-flavor Transferable, first cutting it to the
 * canvas selection via EditorAction.draw when there is one.
 */
package com.asprise.imaging.ui.image.editor;

import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * Copies the selection, or the whole image when nothing is selected, to the clipboard.
 */
class CopyAction extends EditorAction {

	CopyAction(ImageEditorPanel panel, String name, Icon icon, String tip, KeyStroke key, Integer mnemonic) {
		super(panel, name, icon, tip, key, mnemonic);
	}

	public void actionPerformed(ActionEvent e) {
		BufferedImage image = panel.getCanvas().getImage();
		Rectangle r = panel.getCanvas().getSelection();
		if (image == null) {
			return;
		}
		// Translating by minus the selection's corner moves that corner to 0,0, so the w x h
		// target keeps just the selection; r = (10, 20, 50, 30) yields a 50 x 30 copy of columns
		// 10..59 and rows 20..49.
		final BufferedImage copy = r == null ? image
			: draw(image, r.width, r.height, AffineTransform.getTranslateInstance(-r.x, -r.y));
		// The owner is null, so nothing is told when other content replaces this; with no
		// selection the canvas image object itself is handed over.
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new Transferable() {
			public DataFlavor[] getTransferDataFlavors() {
				return new DataFlavor[] {DataFlavor.imageFlavor};
			}

			public boolean isDataFlavorSupported(DataFlavor flavor) {
				return DataFlavor.imageFlavor.equals(flavor);
			}

			public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
				if (!isDataFlavorSupported(flavor)) {
					throw new UnsupportedFlavorException(flavor);
				}
				return copy;
			}
		}, null);
	}
}
