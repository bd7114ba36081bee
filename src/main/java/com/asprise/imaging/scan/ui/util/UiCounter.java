/*
 * Holds one public static count that any class can read or change.
 */
package com.asprise.imaging.scan.ui.util;

/**
 * Counter of the UI components created.
 */
public final class UiCounter {
    public static int count;
}
