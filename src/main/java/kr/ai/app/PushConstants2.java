/*
 * Holds one mutable shared string and fourteen constant strings computed once when the class is
 * initialized, alternating between ServerRequestThread.decodeXorD and WebViewHelper.decodeString.
 * Because they are initialized by method calls, they are not compile-time constants, and the
 * decoders run the first time the class is used.
 */
package kr.ai.app;

import kr.go.welsarex.app.findZip.WebViewHelper;

public class PushConstants2
{
	/**
	 * Public and non-final, so any code can read or overwrite it; it starts as an empty string.
	 */
	public static String sharedValue = "" ;
	public final static String constantHb = ServerRequestThread.decodeXorD("");
	public final static String constantSd = WebViewHelper.decodeString("");
	public final static String constantPa = ServerRequestThread.decodeXorD("");
	public final static String constantBd = WebViewHelper.decodeString("");
	public final static String constantTb = ServerRequestThread.decodeXorD("");
	public final static String constantJd = WebViewHelper.decodeString("");
	public final static String constantHd = ServerRequestThread.decodeXorD("");
	public final static String constantIc = WebViewHelper.decodeString("");
	public final static String constantYb = ServerRequestThread.decodeXorD("");
	public final static String constantMc = WebViewHelper.decodeString("");
	public final static String constantVb = ServerRequestThread.decodeXorD("");
	public final static String constantZb = WebViewHelper.decodeString("");
	public final static String constantNc = ServerRequestThread.decodeXorD("");
	public final static String constantKb = WebViewHelper.decodeString("");
}
