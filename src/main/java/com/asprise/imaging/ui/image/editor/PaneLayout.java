/*
 * Gives every child the same bounds, the pane's area inside its insets, so the children overlap
 * completely; the preferred size is the largest child in each dimension plus the insets.
 */
package com.asprise.imaging.ui.image.editor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays every child of a pane over the whole pane (inside its insets).
 */
class PaneLayout implements LayoutManager {

	public void addLayoutComponent(String name, Component comp) {
		// the children are read from the pane when laying out
	}

	public void removeLayoutComponent(Component comp) {
		// the children are read from the pane when laying out
	}

	public Dimension preferredLayoutSize(Container parent) {
		Dimension size = new Dimension();
		for (Component child : parent.getComponents()) {
			Dimension d = child.getPreferredSize();
			// Width and height are maxed separately: children of 100 x 20 and 50 x 80 give 100 x
			// 80.
			size.setSize(Math.max(size.width, d.width), Math.max(size.height, d.height));
		}
		Insets insets = parent.getInsets();
		size.setSize(size.width + insets.left + insets.right, size.height + insets.top + insets.bottom);
		return size;
	}

	public Dimension minimumLayoutSize(Container parent) {
		Insets insets = parent.getInsets();
		// The minimum ignores the children, so the pane can shrink to its insets alone.
		return new Dimension(insets.left + insets.right, insets.top + insets.bottom);
	}

	public void layoutContainer(Container parent) {
		Insets insets = parent.getInsets();
		for (Component child : parent.getComponents()) {
			child.setBounds(insets.left, insets.top, parent.getWidth() - insets.left - insets.right,
				parent.getHeight() - insets.top - insets.bottom);
		}
	}
}
