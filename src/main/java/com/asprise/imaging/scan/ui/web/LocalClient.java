/*
 * Records the name and arguments of the most recent call, for another thread to read.
 */
package com.asprise.imaging.scan.ui.web;

/**
 * The embedded page's side: keeps the last call it received, so that the page can read the event.
 */
class LocalClient {
    final ScanApplet owner;
    volatile String lastName;
    volatile Object[] lastArgs;

    LocalClient(ScanApplet owner) {
        this.owner = owner;
    }

    void call(String name, Object[] args) {
        // The two volatile fields are written one after the other, not as one unit.
        lastName = name;
        lastArgs = args;
    }
}
