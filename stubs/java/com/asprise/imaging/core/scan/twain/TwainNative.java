// Stand-in for the native TWAIN layer and the scanner device, written for this project.
package com.asprise.imaging.core.scan.twain;

import com.asprise.imaging.MultiPageImage;
import com.asprise.imaging.core.ImagingException;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The scanners are the folders under the directory named by the system property <code>scanner.dir</code>
 * (default <code>stubs/scanner</code>), in name order, the first being the default; a scanner's pages are the
 * image files in its folder, in name order. Every scanner has the same fixed capabilities.
 */
public class TwainNative {
	public static final String SCANNER_DIR_PROPERTY = "scanner.dir";
	static final String DEFAULT_SCANNER_DIR = "stubs/scanner";

	static int logLevel;
	static String logFile;

	/** Logs scanner activity at the given level (0: off) to the file; an empty name logs nowhere. */
	public static void configureLogging(int level, String file) {
		logLevel = level;
		logFile = file;
	}

	static synchronized void log(String message) {
		if (logLevel <= 0 || logFile == null || logFile.isEmpty()) {
			return;
		}
		try (PrintWriter w = new PrintWriter(new FileWriter(logFile, true))) {
			w.println(new Date() + " " + message);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** @return one scanner per folder under scanner.dir; none when that directory does not exist */
	public static List<Source> getSources() {
		File dir = new File(System.getProperty(SCANNER_DIR_PROPERTY, DEFAULT_SCANNER_DIR));
		File[] folders = dir.listFiles(File::isDirectory);
		List<Source> sources = new ArrayList<Source>();
		if (folders == null) {
			log("No scanner directory: " + dir.getAbsolutePath());
			return sources;
		}
		Arrays.sort(folders);
		for (File folder : folders) {
			Source s = new Source(folder.getName(), sources.isEmpty(), folder);
			s.flatbed = true;
			s.feeder = true;
			s.caps.put(TwainConstants.CAP_FEEDERENABLED, new Source.Capability(Arrays.asList(0, 1), 0));
			s.caps.put(TwainConstants.CAP_UICONTROLLABLE, new Source.Capability(1, 1));
			s.caps.put(TwainConstants.ICAP_SUPPORTEDSIZES, new Source.Capability(Arrays.asList(TwainConstants.TWSS_A4,
					TwainConstants.TWSS_USLETTER, TwainConstants.TWSS_USLEGAL, TwainConstants.TWSS_A5), TwainConstants.TWSS_A4));
			s.caps.put(TwainConstants.ICAP_PIXELTYPE, new Source.Capability(Arrays.asList(TwainConstants.TWPT_BW,
					TwainConstants.TWPT_GRAY, TwainConstants.TWPT_RGB), TwainConstants.TWPT_RGB));
			List<Integer> resolutions = Arrays.asList(100, 150, 200, 300);
			s.caps.put(TwainConstants.ICAP_XRESOLUTION, new Source.Capability(resolutions, 200));
			s.caps.put(TwainConstants.ICAP_YRESOLUTION, new Source.Capability(resolutions, 200));
			s.caps.put(TwainConstants.ICAP_BRIGHTNESS, new Source.Capability(new Source.CapValueRange(-1000, 1000, 0), 0));
			s.caps.put(TwainConstants.ICAP_CONTRAST, new Source.Capability(new Source.CapValueRange(-1000, 1000, 0), 0));
			sources.add(s);
		}
		log("Sources: " + sources);
		return sources;
	}

	/**
	 * Scans: the feeder gives all pages of the scanner's folder, the flatbed the first one.
	 * @param pixelType TWPT_BW, TWPT_GRAY or TWPT_RGB; any other value gives colour
	 */
	public static List<BufferedImage> acquire(Source source, boolean feeder, int pixelType) {
		File[] files = source.folder.listFiles(File::isFile);
		if (files == null) {
			throw new ImagingException("Scanner not available: " + source.getSourceName());
		}
		Arrays.sort(files);
		List<String> suffixes = Arrays.asList(ImageIO.getReaderFileSuffixes());
		List<BufferedImage> pages = new ArrayList<BufferedImage>();
		for (File file : files) {
			String name = file.getName();
			if (!suffixes.contains(name.substring(name.lastIndexOf('.') + 1).toLowerCase())) {
				continue;
			}
			try {
				MultiPageImage doc = new MultiPageImage(file);
				for (int i = 0; i < doc.getPageCount() && (feeder || pages.isEmpty()); i++) {
					pages.add(toPixelType(doc.getPage(i), pixelType));
				}
			} catch (IOException e) {
				throw new ImagingException(e);
			}
			if (!feeder && !pages.isEmpty()) {
				break;
			}
		}
		log("Acquired " + pages.size() + " page(s) from " + source.getSourceName() + (feeder ? " (feeder)" : " (flatbed)"));
		return pages;
	}

	static BufferedImage toPixelType(BufferedImage image, int pixelType) {
		int type = pixelType == TwainConstants.TWPT_BW ? BufferedImage.TYPE_BYTE_BINARY
				: pixelType == TwainConstants.TWPT_GRAY ? BufferedImage.TYPE_BYTE_GRAY : BufferedImage.TYPE_INT_RGB;
		BufferedImage out = new BufferedImage(image.getWidth(), image.getHeight(), type);
		Graphics2D g = out.createGraphics();
		g.drawImage(image, 0, 0, Color.WHITE, null);
		g.dispose();
		return out;
	}
}
