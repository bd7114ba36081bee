/*
 * Runs ScanApplet outside a browser by acting as its AppletStub. main builds the applet and gives
 * it this stub, with the working directory as both document base and code base. It then calls
 * init, start, stop and destroy in that order, and ends early if init throws.
 */
package com.asprise.imaging.scan.ui.web;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.File;
import java.net.URL;

/**
 * Does the browser plug-in's part for ScanApplet: gives it a document base (the working directory),
 * then initializes, starts, stops and destroys it.
 */
public class AppletHostExample implements AppletStub {
    private final URL documentBase;

    AppletHostExample(URL documentBase) {
        this.documentBase = documentBase;
    }

    public static void main(String[] args) throws Exception {
        ScanApplet applet = new ScanApplet();
        // The absolute form of an empty path is the working directory, which is turned into a file
        // URL for both bases.
        applet.setStub(new AppletHostExample(new File("").getAbsoluteFile().toURI().toURL()));
        try {
            // A RuntimeException from init ends the run with a message, so start, stop and destroy
            // are not called.
            applet.init();
        } catch (RuntimeException e) {
            System.err.println("Applet not initialized: " + e);
            return;
        }
        applet.start();
        applet.stop();
        applet.destroy();
    }

    public boolean isActive() {
        return true;
    }

    public URL getDocumentBase() {
        return documentBase;
    }

    public URL getCodeBase() {
        // The code base is the same URL as the document base.
        return documentBase;
    }

    public String getParameter(String name) {
        // No page parameters exist, so every lookup returns null.
        return null;
    }

    public AppletContext getAppletContext() {
        // There is no browser context, so code that asks for one gets null.
        return null;
    }

    public void appletResize(int width, int height) {
        // no page to resize
    }
}
