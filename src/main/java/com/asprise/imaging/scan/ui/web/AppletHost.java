/*
 * Callback through which the library gets the scan workbench for a given source and creates
 * Imaging objects.
 */
package com.asprise.imaging.scan.ui.web;

import com.asprise.imaging.core.Imaging;
import com.asprise.imaging.scan.ui.workbench.AspriseScanUI;

/**
 * A host that the library calls back for the scan workbench and the imaging object it works with.
 */
public interface AppletHost {
    /**
     * ScanDialog passes itself as the source and adds the result to its content pane.
     */
    AspriseScanUI getAspriseScanUI(Object source);

    Imaging createImaging(Object caller, String target, int mode);
}
