package kr.co.sellefen.wiseportal.library.common;

/**
 * Which parts the template frame shows: the exit menu button, the fixed banner and the bottom
 * menu. Templates still show their own banner when these are off.
 */
public class ConfigData {

	private static boolean exitMenuOn = true;
	private static boolean bannerOn = false;
	private static boolean bottomMenuOn = false;

	public static boolean isExitMenuOn() {
		return exitMenuOn;
	}

	public static boolean isBannerOn() {
		return bannerOn;
	}

	public static boolean isBottomMenuOn() {
		return bottomMenuOn;
	}
}
