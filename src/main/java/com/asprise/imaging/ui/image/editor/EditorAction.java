/*
 * Gives every editor action the panel it works on and its Swing properties, plus three shared
 * helpers: drawing a transformed or blank copy of an image, publishing an edit, and moving between
 * document pages.
 */
package com.asprise.imaging.ui.image.editor;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * Base class of the actions of an {@link ImageEditorPanel}.
 */
abstract class EditorAction extends AbstractAction {
	final ImageEditorPanel panel;

	EditorAction(ImageEditorPanel panel, String name, Icon icon, String tip, KeyStroke key, Integer mnemonic) {
		super(name, icon);
		this.panel = panel;
		putValue(SHORT_DESCRIPTION, tip);
		putValue(ACCELERATOR_KEY, key);
		putValue(MNEMONIC_KEY, mnemonic);
	}

	/** Shows the edited image and tells the panel's listeners about it. */
	void imageEdited(BufferedImage image) {
		panel.setImage(image);
		// The loop runs over a snapshot of the listeners, so one that is added or removed during
		// notification doesn't break the iteration.
		for (ImageChangeListener listener : new ArrayList<ImageChangeListener>(panel.listeners)) {
			listener.imageChanged(image);
		}
	}

	/** Shows the page of the panel's document at the index, if there is one. */
	void showPage(int index) {
		if (panel.document == null || index < 0 || index >= panel.document.getPageCount()) {
			return;
		}
		try {
			panel.setImage(panel.document.getPage(index));
			// pageIndex changes only after the page loads; on an IOException the old index stays
			// and the error goes to the status line, and the page buttons are refreshed either
			// way.
			panel.pageIndex = index;
		} catch (IOException ex) {
			panel.setStatusText(ex.toString(), true);
		}
		panel.updatePageButtonsState();
	}

	/**
	 * @return a w x h image of the same kind as the source, with the source drawn through the transform,
	 *         or white when the transform is null
	 */
	static BufferedImage draw(BufferedImage source, int w, int h, AffineTransform transform) {
		// A compatible raster keeps the source's color model and pixel layout, so edits don't
		// change the image type.
		BufferedImage image = new BufferedImage(source.getColorModel(),
			source.getRaster().createCompatibleWritableRaster(w, h), source.isAlphaPremultiplied(), null);
		Graphics2D g = image.createGraphics();
		if (transform == null) {
			g.setColor(Color.white);
			g.fillRect(0, 0, w, h);
		} else {
			g.drawImage(source, transform, null);
		}
		g.dispose();
		return image;
	}
}
