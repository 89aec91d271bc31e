package kr.co.sellefen.wiseportal.library.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Spinner adapter whose first entry is the hint: it is drawn in the hint colour.
 */
public class CustomArrayAdapter<T> extends ArrayAdapter<T> {

	private final int hintColor;

	public CustomArrayAdapter(Context context, int resource, List<T> objects, int hintColor) {
		super(context, resource, objects);
		this.hintColor = hintColor;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		if (position == 0 && view instanceof TextView) {
			((TextView) view).setTextColor(hintColor);
		}
		return view;
	}
}
