package kr.co.sellefen.wisemobile.common;

/**
 * Called when a version.xml has been read (VersionXmlTask).
 */
public interface OnCompleteListener {
	void onComplete(VersionXMLModel model);
}
