/*
 * Carries an applet and a flag so that the call to its setDialogVisible can be queued as a
 * Runnable; run does nothing else.
 */
package com.asprise.imaging.scan.ui.web;

/**
 * Shows or hides the applet's scan dialog on the event dispatch thread.
 */
class VisibilityTask implements Runnable {
    private final ScanApplet owner;
    private final boolean visible;

    VisibilityTask(ScanApplet owner, boolean visible) {
        this.owner = owner;
        this.visible = visible;
    }

    public void run() {
        owner.setDialogVisible(visible);
    }
}
