/*
 * Holds this app package's custom permission names as compile-time string constants.
 */
package kr.go.welsarex.app.findZip;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "kr.go.welsarex.app.findZip.permission.C2D_MESSAGE";
		public static final String MPUSH_PERMISSION = "kr.go.welsarex.app.findZip.permission.MPUSH_PERMISSION";
	}
}
