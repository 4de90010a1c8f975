package kr.talmelia.lib;

import android.content.Context;
import android.content.res.Configuration;

public class ViewUtils {

	/**
	 * A tablet is a device whose screen is large or bigger.
	 */
	public static boolean isTablet(Context context) {
		// The mask keeps only the size class, so large and xlarge count as tablets and small and
		// normal do not.
		int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
}
