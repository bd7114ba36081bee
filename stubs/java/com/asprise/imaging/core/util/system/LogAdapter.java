// Stand-in for the imaging library's log adapter, written for this project.
package com.asprise.imaging.core.util.system;

import java.io.PrintStream;

/** Writes log lines to a stream. */
public class LogAdapter {
	final PrintStream out;

	public LogAdapter(PrintStream out) {
		this.out = out;
	}

	/** Logs the message, followed by the argument when it is not null. */
	public void info(String message, Object arg) {
		out.println("INFO " + message + (arg == null ? "" : " " + arg));
		out.flush();
	}

	public void error(String message, Throwable t) {
		out.println("ERROR " + message);
		if (t != null) {
			t.printStackTrace(out);
		}
		out.flush();
	}
}
