package kr.co.sellefen.wiseportal.library.template;

/**
 * Where a screen that shows a data XML registers to be told that its data changed.
 */
public class DownLoadFileTaskDataXML {

	/** A screen that redraws when its data XML changes. */
	public interface ChangeDataListener {
		void onChangeData();
	}

	private static ChangeDataListener mChangeDataListener;

	public static void setOnChangeDataListener(ChangeDataListener listener) {
		mChangeDataListener = listener;
	}
}
