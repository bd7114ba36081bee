/*
 * Holds one static mode value shared by every class of the package.
 */
package com.asprise.imaging.scan.ui.util;

/**
 * Options of the text actions.
 */
final class ActionOptions {
    static int fallbackMode;
}
