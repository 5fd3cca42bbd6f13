// Stand-in for the Millennial Media ad SDK's MMRequest, which no registry serves. It only keeps
// the targeting values that MainActivity hands over; no request is ever sent.
package com.millennialmedia.android;

import java.util.HashMap;
import java.util.Map;

public class MMRequest {
	private final Map<String, String> metaValues = new HashMap<String, String>();

	public void setMetaValues(Map<String, String> values) {
		metaValues.clear();
		metaValues.putAll(values);
	}
}
