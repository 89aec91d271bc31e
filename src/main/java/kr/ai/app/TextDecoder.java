package kr.ai.app;

/**
 * Decoder of hidden strings, called by UpdateChecker. The hidden texts are blank in this tree and
 * are not decoded: the method hands its argument back unchanged.
 */
public class TextDecoder {

	public static String decode(Object in) {
		return (String) in;
	}
}
