// Stand-in for the imaging library's JSON helper, written for this project.
package com.asprise.imaging.core.util;

import com.fasterxml.jackson.jr.ob.JSON;

import java.io.IOException;
import java.util.Map;

/** JSON parsing. */
public class JsonUtils {

	/** @return the JSON object as a map (lists and maps nested); IOException when the text is not a JSON object */
	public static Map<String, Object> parseJson(String json) throws IOException {
		Map<String, Object> map = JSON.std.mapFrom(json);
		if (map == null) {
			throw new IOException("Not a JSON object: " + json);
		}
		return map;
	}
}
