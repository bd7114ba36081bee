// Stand-in for the sign-in service, written for this project: there is no such service here, so every request is refused.
package com.asprise.imaging.scan.ui.web;

import java.awt.Component;
import java.util.List;

/** Sign-in requests. */
class AuthFactory {

    /** @return always a refusal: sign-in is unavailable */
    static AuthResult request(Component parent, Object options, String service, int windowHandle,
                              AppletHost host, String brand, List keys) {
        return new AuthResult(false, "Sign-in is unavailable", null, "error");
    }
}
