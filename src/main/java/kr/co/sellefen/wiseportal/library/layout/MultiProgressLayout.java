package kr.co.sellefen.wiseportal.library.layout;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Body of the upload dialog: the file count (bar 0, total 1, current 2) above the progress of the
 * current file (bar 3, percent 5).
 */
public class MultiProgressLayout extends LinearLayout {

	public static final int FILE_COUNT_PROGRESS = 0;
	public static final int TOTAL_COUNT_TEXT = 1;
	public static final int NOW_COUNT_TEXT = 2;
	public static final int FILE_SEND_PROGRESS = 3;
	public static final int FILE_PROGRESS_TEXT = 5;

	public MultiProgressLayout(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		setPadding(20, 20, 20, 20);

		addView(newBar(context, FILE_COUNT_PROGRESS));
		LinearLayout countRow = new LinearLayout(context);
		countRow.setGravity(Gravity.RIGHT);
		countRow.addView(newText(context, NOW_COUNT_TEXT));
		TextView slash = new TextView(context);
		slash.setText(" / ");
		countRow.addView(slash);
		countRow.addView(newText(context, TOTAL_COUNT_TEXT));
		addView(countRow);

		addView(newBar(context, FILE_SEND_PROGRESS));
		TextView percent = newText(context, FILE_PROGRESS_TEXT);
		percent.setGravity(Gravity.RIGHT);
		addView(percent);
	}

	private static ProgressBar newBar(Context context, int id) {
		ProgressBar bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		bar.setId(id);
		bar.setMax(100);
		return bar;
	}

	private static TextView newText(Context context, int id) {
		TextView text = new TextView(context);
		text.setId(id);
		return text;
	}
}
