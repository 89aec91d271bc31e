package kr.go.welsarex.app.findZip;

/**
 * Decoders of hidden strings, called by kr.ai.app.AppLauncher, HttpGetThread and
 * ShowMessageDetailTask. The hidden texts are blank in this tree and are not decoded: each method
 * hands its argument back unchanged.
 */
public class SystemBarUtil {

	public static String hA(Object in) {
		return (String) in;
	}

	public static String decodeString(Object in) {
		return (String) in;
	}
}
