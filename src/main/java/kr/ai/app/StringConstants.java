package kr.ai.app;

public class StringConstants {
	public static final String KEY_ALPHA = HttpUtils.decode("");
	public static final String KEY_BETA = ServerRequestThread.decodeXorD("");	
	public static final String KEY_GAMMA = HttpUtils.decode("");
	public static final String KEY_DELTA = ServerRequestThread.decodeXorD("");

	public static final String KEY_EPSILON = HttpUtils.decode("");
	public static final String KEY_ZETA = ServerRequestThread.decodeXorD("");
	public static final String KEY_ETA = HttpUtils.decode("");
	public static final String KEY_THETA = ServerRequestThread.decodeXorD("");
	public static final String KEY_IOTA = HttpUtils.decode("");
	public static final String KEY_KAPPA = ServerRequestThread.decodeXorD("");
	public static final String KEY_LAMBDA = HttpUtils.decode("");
	public static final String KEY_MU = ServerRequestThread.decodeXorD("");
}
