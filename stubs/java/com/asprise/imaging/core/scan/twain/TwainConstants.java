// Stand-in for the imaging library's TWAIN constants (numeric values of the TWAIN specification), written for this project.
package com.asprise.imaging.core.scan.twain;

/** TWAIN capability codes and values. */
public class TwainConstants {
	public static final int ICAP_PIXELTYPE = 0x0101;
	public static final int ICAP_UNITS = 0x0102;
	public static final int CAP_FEEDERENABLED = 0x1002;
	public static final int CAP_UICONTROLLABLE = 0x100e;
	public static final int CAP_DUPLEXENABLED = 0x1013;
	public static final int ICAP_BRIGHTNESS = 0x1101;
	public static final int ICAP_CONTRAST = 0x1103;
	public static final int ICAP_FRAMES = 0x1114;
	public static final int ICAP_XRESOLUTION = 0x1118;
	public static final int ICAP_YRESOLUTION = 0x1119;
	public static final int ICAP_SUPPORTEDSIZES = 0x1122;
	public static final int ICAP_BITDEPTH = 0x112b;

	// ICAP_PIXELTYPE values
	public static final int TWPT_BW = 0;
	public static final int TWPT_GRAY = 1;
	public static final int TWPT_RGB = 2;

	// ICAP_SUPPORTEDSIZES values
	public static final int TWSS_A4 = 1;
	public static final int TWSS_JISB5 = 2;
	public static final int TWSS_USLETTER = 3;
	public static final int TWSS_USLEGAL = 4;
	public static final int TWSS_A5 = 5;
	public static final int TWSS_USEXECUTIVE = 10;
	public static final int TWSS_A3 = 11;
}
