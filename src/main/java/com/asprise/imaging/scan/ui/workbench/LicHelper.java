/*
 * Holds one shared int that ConvertTask reads once per conversion.
 */
package com.asprise.imaging.scan.ui.workbench;

class LicHelper {
	static int state;
}
