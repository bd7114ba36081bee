/*
 * Holds a list of scanner sources and a selected item, and serves as the model of both lists and
 * combo boxes. setSources replaces the whole list: it reports the old range as removed and the new
 * range as added, then sets the selection.
 */
package com.asprise.imaging.scan.ui.util;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

import com.asprise.imaging.core.scan.twain.Source;

/**
 * List and combo box model of the scanners.
 */
public class SourceListModel extends AbstractListModel<Source> implements ComboBoxModel<Source> {
    List<Source> sources = new ArrayList<Source>();
    Object selected;

    /** Shows the given sources and selects the given one. */
    public void setSources(List<Source> sources, Source selected) {
        int oldSize = this.sources.size();
        // The list is copied, so later changes to the caller's list don't reach the model without
        // an event. A null list throws.
        this.sources = new ArrayList<Source>(sources);
        // Empty lists send no event, because the range 0 to -1 would be empty.
        if (oldSize > 0) {
            fireIntervalRemoved(this, 0, oldSize - 1);
        }
        if (this.sources.size() > 0) {
            fireIntervalAdded(this, 0, this.sources.size() - 1);
        }
        setSelectedItem(selected);
    }

    /** Shows the given devices and selects the given one. */
    public void setDevices(List<Source> devices, Source selected) {
        setSources(devices, selected);
    }

    public int getSize() {
        return sources.size();
    }

    public Source getElementAt(int index) {
        return sources.get(index);
    }

    public void setSelectedItem(Object item) {
        // Items are compared by identity, so an equal but distinct source still counts as a
        // change, while selecting the same instance again fires nothing. The range -1 to -1 tells
        // a combo box that only the selection changed.
        if (item != selected) {
            selected = item;
            fireContentsChanged(this, -1, -1);
        }
    }

    public Object getSelectedItem() {
        return selected;
    }
}
