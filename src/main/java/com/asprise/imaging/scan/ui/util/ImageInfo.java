/*
 * Formats an image's size and bits per pixel as one line of text.
 */
package com.asprise.imaging.scan.ui.util;

import java.awt.image.BufferedImage;

/**
 * Image descriptions.
 */
public final class ImageInfo {

    /** @return a short description of the image such as "640x480, 24-bit", or "" for null */
    public static String describe(BufferedImage image) {
        if (image == null) {
            return "";
        }
        // Bits come from the color model's pixel size, so a TYPE_INT_ARGB image reports 32-bit.
        return image.getWidth() + "x" + image.getHeight() + ", " + image.getColorModel().getPixelSize() + "-bit";
    }
}
