// Stand-in for the Millennial Media ad SDK's MMRequest, which no registry serves. No request is
// ever sent, so the targeting values that MainActivity hands over go nowhere.
package com.millennialmedia.android;

import java.util.Map;

public class MMRequest {
	public void setMetaValues(Map<String, String> values) {
	}
}
