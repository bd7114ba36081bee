/*
 * Renders each Source through the default label with its name as the text, reusing one component
 * for every cell.
 */
package com.asprise.imaging.scan.ui.workbench;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JList;

import com.asprise.imaging.core.scan.twain.Source;

/**
 * Shows a scanner by its name, marking the selected and the default one
 */
class SourceCellRenderer extends DefaultListCellRenderer {
	static final ImageIcon selectedIcon = new ImageIcon(ScannerSelectUI.selectedIcon);
	static final ImageIcon defaultIcon = new ImageIcon(ScannerSelectUI.defaultIcon);
	final ScannerSelectUI ui;

	SourceCellRenderer(ScannerSelectUI ui) {
		this.ui = ui;
	}

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		Source source = (Source) value;
		super.getListCellRendererComponent(list, source.getSourceName(), index, isSelected, cellHasFocus);
		// The selected row shows selectedIcon; otherwise defaultIcon marks only the object that is
		// ui.defaultSource, matched by identity, not by name.
		setIcon(isSelected ? selectedIcon : (source == ui.defaultSource ? defaultIcon : null));
		return this;
	}
}
