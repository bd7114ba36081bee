/*
 * Alternates ScanApplet.authenticateApplet with a sleep of owner.timeoutMs until the running
 * thread is interrupted.
 */
package com.asprise.imaging.scan.ui.web;

/**
 * The applet's background loop between start and destroy: serves the page's request, then waits.
 */
class WorkerTask implements Runnable {
    private final ScanApplet owner;

    WorkerTask(ScanApplet owner) {
        this.owner = owner;
    }

    public void run() {
        while (!Thread.currentThread().isInterrupted()) {
            ScanApplet.authenticateApplet(owner);
            try {
                Thread.sleep(owner.timeoutMs);
            } catch (InterruptedException e) {
                // An interrupt during the sleep clears the thread's flag, so returning here is
                // what ends the loop.
                return;
            }
        }
    }
}
