/*
 * Reads images with ImageIO from the classpath, files and URLs, turns any Image into a
 * BufferedImage, and scales images to fit a square. loadImage chains the resource lookup,
 * loadFromUrl and scale, and can return a transparent blank image instead of null. IconButton
 * reuses toBufferedImage and scale to shrink its icons. Read failures print a stack trace and
 * return null.
 */
package com.asprise.imaging.scan.ui.util;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

/**
 * Loads images.
 */
public final class ImageLoader {

    /**
     * Loads an image from the classpath.
     * @param name the resource name
     * @param size the size to scale the image to fit in, or 0 or less to keep it
     * @param blankIfMissing true to return a blank image (size x size, or 16 x 16) instead of null when the
     *        name is empty or the image is not found
     */
    public static BufferedImage loadImage(String name, int size, boolean blankIfMissing) {
        // Class.getResource resolves a name without a leading slash against this class's package,
        // and a name with one from the classpath root.
        URL url = name == null || name.length() == 0 ? null : ImageLoader.class.getResource(name);
        BufferedImage image = url == null ? null : loadFromUrl(url);
        if (image == null) {
            // The blank is a fully transparent ARGB square, for example 16x16 when size is 0.
            return blankIfMissing ? new BufferedImage(size > 0 ? size : 16, size > 0 ? size : 16,
                BufferedImage.TYPE_INT_ARGB) : null;
        }
        return size > 0 ? scale(image, size) : image;
    }

    /** @return the image read from the file, or null if it can't be read */
    public static BufferedImage loadFromFile(File file) {
        try {
            // ImageIO.read also returns null, without an exception, when no reader knows the
            // format.
            return ImageIO.read(file);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** @return the image read from the URL, or null if it can't be read */
    public static BufferedImage loadFromUrl(URL url) {
        try {
            return ImageIO.read(url);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** @return the image itself if it is a BufferedImage, else a copy of it */
    public static BufferedImage toBufferedImage(Image image) {
        if (image instanceof BufferedImage) {
            return (BufferedImage) image;
        }
        // Until an Image has loaded, its getWidth(null) can return -1, which the BufferedImage
        // constructor below would reject.
        image = new ImageIcon(image).getImage(); // waits until it is loaded
        BufferedImage copy = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = copy.createGraphics();
        g.drawImage(image, 0, 0, null);
        g.dispose();
        return copy;
    }

    /** @return the image scaled to fit in size x size, keeping its aspect ratio */
    static BufferedImage scale(BufferedImage image, int size) {
        // Taking the smaller ratio keeps the aspect: a 200x100 image fitted to 50 gives ratio 0.25
        // and a 50x25 result. The ratio can exceed 1, so small images are enlarged.
        double ratio = Math.min((double) size / image.getWidth(), (double) size / image.getHeight());
        // Each side is at least 1 pixel, so a very thin image can't round to a zero size, which
        // BufferedImage rejects.
        int w = Math.max(1, (int) Math.round(image.getWidth() * ratio));
        int h = Math.max(1, (int) Math.round(image.getHeight() * ratio));
        BufferedImage scaled = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = scaled.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(image, 0, 0, w, h, null);
        g.dispose();
        return scaled;
    }
}
