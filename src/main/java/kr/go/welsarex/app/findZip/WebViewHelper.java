package kr.go.welsarex.app.findZip;

/**
 * Decoders of hidden strings, called by kr.ai.app (LoginThread, PushNotifier, PushConstants2,
 * PushDispatchRunnable, WebResponseCallback). The hidden texts are blank in this tree and are not
 * decoded: each method hands its argument back unchanged.
 */
public class WebViewHelper {

	public static String decodeString(Object in) {
		return (String) in;
	}

	public static String wC(Object in) {
		return (String) in;
	}
}
