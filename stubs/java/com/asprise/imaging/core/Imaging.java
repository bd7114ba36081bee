// Stand-in for the imaging library's entry point, written for this project.
package com.asprise.imaging.core;

import com.asprise.imaging.core.scan.twain.Source;
import com.asprise.imaging.core.scan.twain.TwainConstants;
import com.asprise.imaging.core.scan.twain.TwainNative;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.imageio.ImageIO;

/** Lists scanners, scans through the scanner stand-in and writes images to a request's outputs. */
public class Imaging {
	static final String VERSION = "1.0 (stand-in)";
	static final double BLANK_INK_RATIO = 0.001;

	static ExecutorService scanExecutor;
	static Object globalClientConnectionObj;

	String appId;
	int mode;
	Component parent;
	Properties i18n = new Properties();

	public Imaging(String appId, int mode) {
		this.appId = appId;
		this.mode = mode;
	}

	public Imaging(Component parent) {
		this.parent = parent;
	}

	/**
	 * In this stub the version is a fixed string. The library itself reports the version of the
	 * build that is loaded.
	 */
	public static String getLibraryVersion() {
		return VERSION;
	}

	/** @return a few values of the system the library runs on */
	public static Properties getSystemInfo() {
		Properties p = new Properties();
		String[] keys = { "os.name", "os.version", "os.arch", "java.version", "user.language", "user.country" };
		for (String key : keys) {
			String value = System.getProperty(key);
			if (value != null) {
				p.setProperty(key, value);
			}
		}
		p.setProperty("library.version", VERSION);
		return p;
	}

	public static void configureNativeLogging(int level, String logFile) {
		TwainNative.configureLogging(level, logFile);
	}

	public static void setGlobalClientConnectionObj(Object obj) {
		globalClientConnectionObj = obj;
	}

	public static Object getGlobalClientConnectionObj() {
		return globalClientConnectionObj;
	}

	/** @return the shared executor (cached daemon threads) for scanning */
	public static synchronized ExecutorService getDefaultExecutorServiceForScanning() {
		if (scanExecutor == null) {
			scanExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "imaging-scan");
					t.setDaemon(true);
					return t;
				}
			});
		}
		return scanExecutor;
	}

	public void setI18n(Properties i18n) {
		this.i18n = i18n;
	}

	public Properties getI18n() {
		return i18n;
	}

	/** @return the scanners, default first */
	public List<Source> getSources() {
		return TwainNative.getSources();
	}

	/**
	 * Scans from the named scanner (the default one when the name is empty or unknown), drops blank pages
	 * when the request asks for it and writes the pages to the request's outputs. The scanner stand-in has no
	 * user interface of its own: showUI changes nothing.
	 */
	public Result scan(Request request, String sourceName, boolean showUI) {
		List<Source> sources = getSources();
		Source source = Source.getSourceByName(sources, sourceName);
		if (source == null && !sources.isEmpty()) {
			source = sources.get(0);
		}
		if (source == null) {
			throw new ImagingException("No scanner found");
		}
		List<BufferedImage> pages = new ArrayList<BufferedImage>();
		for (BufferedImage page : TwainNative.acquire(source, request.getTwainCapValueAsInt(TwainConstants.CAP_FEEDERENABLED) == 1,
				request.getTwainCapValueAsInt(TwainConstants.ICAP_PIXELTYPE))) {
			if (!request.isDetectBlankPages() || !isBlank(page)) {
				pages.add(page);
			}
		}
		Result result = write(request, pages);
		result.setDevice(source.getSourceName());
		result.setLastTransferResultCode(0); // TWRC_SUCCESS
		return result;
	}

	/** Writes the request's input images to each of its output items. */
	public Result convert(Request request) {
		return write(request, request.getInputImages());
	}

	/** Writes the pages to the request's outputs; the result's files are those of the first output. */
	Result write(Request request, List<BufferedImage> pages) {
		Result result = new Result();
		result.setRequestId(request.getId());
		List<File> files = new ArrayList<File>();
		for (RequestOutputItem item : request.getOutputItems()) {
			String format = item.format == null || item.format.isEmpty() ? "png" : item.format;
			for (int i = 0; i < pages.size(); i++) {
				File file = writeImage(pages.get(i), format, item.savePath, i);
				if (files.size() <= i) {
					files.add(file);
				}
			}
		}
		for (int i = 0; i < pages.size(); i++) {
			result.getImageItems().add(new ResultImageItem(pages.get(i)));
		}
		result.imageFiles.addAll(files);
		result.setImageCount(pages.size());
		return result;
	}

	/** Page 0 goes to savePath, page i to savePath with "-(i+1)" before the extension; no path: a temp file. */
	static File writeImage(BufferedImage image, String format, String savePath, int index) {
		try {
			File file;
			if (savePath == null || savePath.isEmpty()) {
				file = File.createTempFile("img", "." + format);
			} else if (index == 0) {
				file = new File(savePath);
			} else {
				int dot = savePath.lastIndexOf('.');
				int slash = Math.max(savePath.lastIndexOf('/'), savePath.lastIndexOf(File.separatorChar));
				file = new File(dot > slash ? savePath.substring(0, dot) + "-" + (index + 1) + savePath.substring(dot)
						: savePath + "-" + (index + 1));
			}
			if (file.getAbsoluteFile().getParentFile() != null) {
				file.getAbsoluteFile().getParentFile().mkdirs();
			}
			BufferedImage out = image;
			if (image.getColorModel().hasAlpha() || (format.toLowerCase().startsWith("jp") && image.getType() == BufferedImage.TYPE_BYTE_BINARY)) {
				out = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
				Graphics2D g = out.createGraphics();
				g.drawImage(image, 0, 0, Color.WHITE, null);
				g.dispose();
			}
			if (!ImageIO.write(out, format, file)) {
				throw new ImagingException("No writer for image format: " + format);
			}
			return file;
		} catch (IOException e) {
			throw new ImagingException(e);
		}
	}

	/** @return true when (almost) no pixel of the page is darker than light grey */
	static boolean isBlank(BufferedImage image) {
		long ink = 0;
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				int rgb = image.getRGB(x, y);
				int lum = (((rgb >> 16) & 0xff) * 299 + ((rgb >> 8) & 0xff) * 587 + (rgb & 0xff) * 114) / 1000;
				if (lum < 200) {
					ink++;
				}
			}
		}
		return ink <= (long) image.getWidth() * image.getHeight() * BLANK_INK_RATIO;
	}
}
