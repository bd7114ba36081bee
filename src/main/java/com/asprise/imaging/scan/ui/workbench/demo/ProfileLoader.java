/*
 * Picks the frame's first profile button through selectProfileButton, but only while
 * selectedProfile is still null and the button list is not empty.
 */
package com.asprise.imaging.scan.ui.workbench.demo;

/**
 * Selects the first profile when none was restored from the preferences.
 */
class ProfileLoader implements Runnable {
    final FrameScanDemo frame;

    ProfileLoader(FrameScanDemo frame) {
        this.frame = frame;
    }

    public void run() {
        if (frame.selectedProfile == null && !frame.profileButtons.isEmpty()) {
            frame.selectProfileButton(frame.profileButtons.get(0));
        }
    }
}
