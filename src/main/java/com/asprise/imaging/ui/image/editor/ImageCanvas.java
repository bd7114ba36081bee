/*
 * Paints a BufferedImage scaled by a zoom factor and keeps a selection rectangle in image pixels,
 * built from mouse presses and drags. Screen points are divided by the zoom to reach image pixels,
 * and image and selection sizes are multiplied by it for painting and for the preferred size.
 * Changing the image or the zoom revalidates, so an enclosing scroll pane picks up the new
 * preferred size; fit reads the viewport or scroll pane around the canvas to choose a zoom.
 */
package com.asprise.imaging.ui.image.editor;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

/**
 * Shows an image at a zoom level and lets the user select a rectangle of it with the mouse.
 */
public class ImageCanvas extends JPanel {
	public static int modeFlag;
	/** the size of the canvas when it shows no image */
	static final int EMPTY_WIDTH = 400, EMPTY_HEIGHT = 300;

	private BufferedImage image;
	private double zoom = 1;
	/** the selected rectangle in image pixels, or null */
	private Rectangle selection;
	/**
	 * The image point of the last press; drags span the selection from here.
	 */
	private Point anchor;
	private String emptyText = "";

	public ImageCanvas() {
		MouseAdapter mouse = new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				anchor = toImage(e.getPoint());
				// A press clears any selection, so a click without a drag leaves nothing selected.
				setSelection(null);
			}

			public void mouseDragged(MouseEvent e) {
				if (image != null && anchor != null) {
					Point p = toImage(e.getPoint());
					Rectangle r = new Rectangle(anchor);
					r.add(p);
					// Clipping to the image bounds keeps the selection inside the image; a drag
					// wholly outside gives an empty intersection, which setSelection turns into
					// null.
					setSelection(r.intersection(new Rectangle(image.getWidth(), image.getHeight())));
				}
			}
		};
		addMouseListener(mouse);
		addMouseMotionListener(mouse);
	}

	private Point toImage(Point p) {
		// Rounds to the nearest pixel: at zoom 2 the screen point (5, 7) becomes (3, 4), since 2.5
		// and 3.5 round up.
		return new Point((int) Math.round(p.x / zoom), (int) Math.round(p.y / zoom));
	}

	public BufferedImage getImage() {
		return image;
	}

	/** Shows the image (null for none) at the current zoom, with no selection. */
	public void setImage(BufferedImage image) {
		this.image = image;
		setSelection(null);
		revalidate();
	}

	public double getZoom() {
		return zoom;
	}

	public void setZoom(double zoom) {
		this.zoom = zoom;
		revalidate();
		repaint();
	}

	/** Zooms so that the image fits the visible area, or its width only. */
	void fit(boolean widthOnly) {
		if (image == null || !(getParent() instanceof JViewport)) {
			return;
		}
		Container area = getParent().getParent() instanceof JScrollPane ? getParent().getParent() : getParent();
		Insets insets = area.getInsets();
		double width = area.getWidth() - insets.left - insets.right;
		double height = area.getHeight() - insets.top - insets.bottom;
		// A 200 x 100 area and a 400 x 400 image give 0.5 by width and 0.25 by height, so a full
		// fit picks 0.25.
		double fit = width / image.getWidth();
		if (!widthOnly) {
			fit = Math.min(fit, height / image.getHeight());
		} else if (fit * image.getHeight() > height && area instanceof JScrollPane) {
			fit = (width - ((JScrollPane) area).getVerticalScrollBar().getPreferredSize().width) / image.getWidth();
		}
		setZoom(fit);
	}

	/** @return the selected rectangle in image pixels, or null */
	public Rectangle getSelection() {
		return selection;
	}

	public void setSelection(Rectangle selection) {
		// Empty rectangles count as no selection, so getSelection never returns one of zero width
		// or height.
		this.selection = (selection == null || selection.isEmpty()) ? null : selection;
		repaint();
	}

	public void selectAll() {
		setSelection(image == null ? null : new Rectangle(image.getWidth(), image.getHeight()));
	}

	/** Sets the text shown when there is no image. */
	public void setEmptyText(String text) {
		this.emptyText = text;
		repaint();
	}

	public Dimension getPreferredSize() {
		return image == null ? new Dimension(EMPTY_WIDTH, EMPTY_HEIGHT)
			: new Dimension((int) (image.getWidth() * zoom), (int) (image.getHeight() * zoom));
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (image == null) {
			if (emptyText != null) {
				FontMetrics metrics = g.getFontMetrics();
				g.drawString(emptyText, (getWidth() - metrics.stringWidth(emptyText)) / 2, getHeight() / 2);
			}
			return;
		}
		Dimension size = getPreferredSize();
		g.drawImage(image, 0, 0, size.width, size.height, null);
		if (selection != null) {
			Graphics2D g2 = (Graphics2D) g.create();
			// XOR drawing keeps the dashed outline visible over both light and dark pixels.
			g2.setXORMode(Color.white);
			g2.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1, new float[] {4, 4}, 0));
			// One is subtracted because drawRect covers width + 1 pixels.
			g2.drawRect((int) (selection.x * zoom), (int) (selection.y * zoom),
				(int) (selection.width * zoom) - 1, (int) (selection.height * zoom) - 1);
			g2.dispose();
		}
	}
}
