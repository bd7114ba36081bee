/*
 * Is both the button action and the Printable, so the job calls back into print, which reads the
 * canvas image when the page is printed.
 */
package com.asprise.imaging.ui.image.editor;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * Prints the image on one page, shrunk to fit it, after the print dialog; a failure (such as no printer)
 * goes to the status line.
 */
class PrintAction extends EditorAction implements Printable {

	PrintAction(ImageEditorPanel panel, String name, Icon icon, String tip, KeyStroke key, Integer mnemonic) {
		super(panel, name, icon, tip, key, mnemonic);
	}

	public void actionPerformed(ActionEvent e) {
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintable(this);
		try {
			// With no print service the dialog is skipped and print is called at once; any
			// PrinterException goes to the status line as an error.
			if (job.getPrintService() == null || job.printDialog()) {
				job.print();
			}
		} catch (PrinterException ex) {
			panel.setStatusText(ex.getMessage(), true);
		}
	}

	public int print(Graphics g, PageFormat format, int page) {
		BufferedImage image = panel.getCanvas().getImage();
		// Only page 0 exists, so the job ends after one page.
		if (image == null || page > 0) {
			return NO_SUCH_PAGE;
		}
		// The scale never exceeds 1, so small images print at natural size: a 1000 x 500 image on
		// a 500 x 700 area prints at min(0.5, 1.4) = 0.5.
		double scale = Math.min(1, Math.min(format.getImageableWidth() / image.getWidth(),
			format.getImageableHeight() / image.getHeight()));
		Graphics2D g2 = (Graphics2D) g;
		g2.translate(format.getImageableX(), format.getImageableY());
		g2.scale(scale, scale);
		g2.drawImage(image, 0, 0, null);
		return PAGE_EXISTS;
	}
}
