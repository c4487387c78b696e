// Stand-in for Google Analytics' hit builders, which are not rebuilt here: a hit has no fields.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

	public static class AppViewBuilder {
		/**
		 * Always empty; Google's map carries the hit type.
		 */
		public Map<String, String> build() {
			return new HashMap<String, String>();
		}
	}
}
