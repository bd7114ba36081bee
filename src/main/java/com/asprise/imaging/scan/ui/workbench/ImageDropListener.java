/*
 * Lets thumbnails be reordered by drag and drop on the owning AspriseScanUI. dragEnter records the
 * dragged ImageThumbnail on the owner, and dragOver shows the move cursor and a drop line at the
 * pointer. dragExit clears the line, the dragged thumbnail and the cursor, and a completed drop
 * clears the line and the dragged thumbnail. A drop reads the thumbnail from the transferable,
 * asks the owner for the index at the drop point and moves the thumbnail there.
 */
package com.asprise.imaging.scan.ui.workbench;

import com.asprise.imaging.core.util.system.Utils;

import java.awt.Cursor;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

class ImageDropListener implements DropTargetListener {

	private final AspriseScanUI owner;

	private static final Cursor moveCursor = Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
	private static final Cursor normalCursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);

	public ImageDropListener(AspriseScanUI owner) {
		this.owner = owner;
	}

	public void dragEnter(DropTargetDragEvent dtDragEvent) {
		try {
			// A failure to read the thumbnail flavor, such as a drag carrying other data, is only
			// printed, and the owner's dragged thumbnail is then left as it was.
			owner.setDraggedThumbnail((ImageThumbnail) dtDragEvent.getTransferable().getTransferData(ImageThumbnail.getDataFlavor()));
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	public void dragOver(DropTargetDragEvent dtDragEvent) {
		// dragOver fires over and over while the pointer moves, so the cursor is set only when it
		// differs.
		if (!owner.getCursor().equals(moveCursor)) {
			owner.setCursor(moveCursor);
		}
		owner.showDropLine(dtDragEvent.getLocation());
	}

	public void dropActionChanged(DropTargetDragEvent dtDragEvent) {
	}

	public void dragExit(DropTargetEvent dte) {
		owner.showDropLine(null); // hide drag line
		owner.setDraggedThumbnail(null);
		owner.setCursor(normalCursor);
	}

	public void drop(DropTargetDropEvent dtDropEvent) {
		// The drop is ignored unless the imaging instance (null when there is no provider) is in
		// evaluation mode or has a license type of at least LIC_TYPE_PRO.
		if (!Utils.isEval(owner.imagingProvider == null ? null : owner.imagingProvider.getImagingNoCreate())
			&& Utils.getLicenseType(owner.imagingProvider == null ? null : owner.imagingProvider.getImagingNoCreate()) < Utils.LIC_TYPE_PRO) {
			return;
		}
		owner.setCursor(Cursor.getDefaultCursor());

		Object data = null;
		int dropAtIndex = -1;
		DataFlavor df = null;
		try {
			df = ImageThumbnail.getDataFlavor();
			Transferable transferable = dtDropEvent.getTransferable();

			// Only the thumbnail flavor is accepted; with any other data, or an exception while
			// reading, data stays null and the method returns without accepting or completing the
			// drop.
			if (transferable.isDataFlavorSupported(df)) {
				dtDropEvent.acceptDrop(DnDConstants.ACTION_MOVE);
				data = dtDropEvent.getTransferable().getTransferData(df);
			}
		} catch (Exception e) {
		}

		if (null == data) {
			return; // no thumbnail data
		}
		ImageThumbnail thumb = (ImageThumbnail) data;
		// The target index comes from the drop point itself, not from the last drop line drawn by
		// dragOver.
		dropAtIndex = owner.getDropIndex(dtDropEvent.getLocation());
		// hide drag line
		owner.showDropLine(null);
		owner.setDraggedThumbnail(null);
		owner.moveThumbnail(thumb, dropAtIndex);
		dtDropEvent.dropComplete(true);
	}
}
