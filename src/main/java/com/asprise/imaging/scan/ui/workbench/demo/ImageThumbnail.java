/*
 * White panel with a rounded border that shows an image in its centre and a file name below it.
 * setFile sets the name, with the full path as the tooltip. setThumbnailFile reads an image file
 * with ImageIO and hands it to setImage, which scales it into the space the preferred size leaves.
 */
package com.asprise.imaging.scan.ui.workbench.demo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

/**
 * A result file in the demo window: its thumbnail above its file name.
 */
class ImageThumbnail extends JPanel {

    JLabel imageLabel = new JLabel();
    JLabel nameLabel = new JLabel();

    ImageThumbnail() {
        super(new BorderLayout());
        setBackground(Color.white);
        setBorder(new LineBorder(new Color(0xE8E8E8), 1, true));
        imageLabel.setHorizontalAlignment(SwingConstants.CENTER);
        nameLabel.setHorizontalAlignment(SwingConstants.CENTER);
        add(imageLabel, BorderLayout.CENTER);
        add(nameLabel, BorderLayout.SOUTH);
    }

    void setFile(File file) {
        nameLabel.setText(file.getName());
        setToolTipText(file.getAbsolutePath());
    }

    void setThumbnailFile(File file) {
        try {
            // A read error is printed and leaves the previous icon in place.
            setImage(ImageIO.read(file));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the image scaled down to fit above the file name.
     */
    void setImage(BufferedImage image) {
        Dimension size = getPreferredSize();
        // The space left is the preferred size less 8 px, and for the height also less the name
        // label. E.g. a preferred size of 120x140 with a 16 px label leaves 112x116; a 1000x800
        // image gets scale min(1, 0.112, 0.145) = 0.112 and shows at 112x89. The cap at 1 never
        // enlarges small images, and the max with 1 keeps very thin images at least one pixel.
        int height = size.height - nameLabel.getPreferredSize().height - 8;
        double scale = Math.min(1, Math.min((size.width - 8) / (double) image.getWidth(), height / (double) image.getHeight()));
        imageLabel.setIcon(new ImageIcon(image.getScaledInstance(Math.max(1, (int) (image.getWidth() * scale)),
                Math.max(1, (int) (image.getHeight() * scale)), Image.SCALE_SMOOTH)));
    }
}
