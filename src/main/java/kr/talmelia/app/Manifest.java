/*
 * Holds the app's C2D_MESSAGE permission name as a constant.
 */
package kr.talmelia.app;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "kr.talmelia.app.permission.C2D_MESSAGE";
	}
}
