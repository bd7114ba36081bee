// Stand-in for the imaging library's multi-page image reader, written for this project.
package com.asprise.imaging;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/** The pages of an image file that ImageIO can read (a multi-page TIFF, or any single-page format). */
public class MultiPageImage {
	final File file;
	final int pageCount;

	/** @throws IOException if the file is missing, is no readable image or holds no page */
	public MultiPageImage(File file) throws IOException {
		this.file = file;
		if (!file.isFile()) {
			throw new IOException("No such file: " + file);
		}
		try (ImageInputStream in = ImageIO.createImageInputStream(file)) {
			ImageReader reader = reader(in);
			try {
				pageCount = reader.getNumImages(true);
			} finally {
				reader.dispose();
			}
		}
		if (pageCount <= 0) {
			throw new IOException("No page in image: " + file);
		}
	}

	public int getPageCount() {
		return pageCount;
	}

	/** Reads the page from the file. */
	public BufferedImage getPage(int index) throws IOException {
		try (ImageInputStream in = ImageIO.createImageInputStream(file)) {
			ImageReader reader = reader(in);
			try {
				return reader.read(index);
			} finally {
				reader.dispose();
			}
		}
	}

	ImageReader reader(ImageInputStream in) throws IOException {
		Iterator<ImageReader> readers = in == null ? null : ImageIO.getImageReaders(in);
		if (readers == null || !readers.hasNext()) {
			throw new IOException("Not a readable image: " + file);
		}
		ImageReader reader = readers.next();
		reader.setInput(in);
		return reader;
	}
}
