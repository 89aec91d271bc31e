/*
 * Click handler that simply cancels whichever dialog was clicked.
 */
package kr.ai.app;

import android.content.DialogInterface;

public class DialogCancelListener implements DialogInterface.OnClickListener
{

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
	}

}
