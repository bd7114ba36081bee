/*
 * Stores the list's selected Source, saves its name with the checkbox state, then disposes the
 * dialog; SourceSelectionListener disables this action while nothing is selected.
 */
package com.asprise.imaging.scan.ui.workbench;

import java.awt.event.ActionEvent;

import com.asprise.imaging.core.scan.twain.Source;
import com.asprise.imaging.scan.ui.util.ScanControlAction;

/**
 * Takes the selected scanner, remembers it and closes the dialog
 */
class SelectSourceAction extends ScanControlAction {
	final ScannerSelectUI ui;

	SelectSourceAction(ScannerSelectUI ui, String name) {
		super(name);
		this.ui = ui;
	}

	public void actionPerformed(ActionEvent e) {
		ui.chosenSource = (Source) ScannerSelectUI.getSourceList(ui).getSelectedValue();
		ui.saveSelection(ui.chosenSource.getSourceName(), ScannerSelectUI.getWiaCheckBox(ui).isSelected());
		ui.getDialog().dispose();
	}
}
