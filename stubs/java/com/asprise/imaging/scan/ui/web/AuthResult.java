// Stand-in for the sign-in service's answer, written for this project.
package com.asprise.imaging.scan.ui.web;

/** The answer of a sign-in request. */
class AuthResult {
    final boolean success;
    final String label;
    final String type;
    final String severity;

    AuthResult(boolean success, String label, String type, String severity) {
        this.success = success;
        this.label = label;
        this.type = type;
        this.severity = severity;
    }
}
