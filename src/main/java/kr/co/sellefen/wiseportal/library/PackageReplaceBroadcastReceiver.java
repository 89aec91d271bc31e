/*
 * Shows a short toast naming the action when a package-replaced or package-removed broadcast names
 * a package containing "com.example.dddd". Other actions and other packages are ignored.
 */
package kr.co.sellefen.wiseportal.library;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class PackageReplaceBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The match uses contains, so any package name that includes this text also matches.
        if ( intent.getDataString().contains("com.example.dddd") ) {
            if ( Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction()) ) {
                // Show Alert
                Toast.makeText( context, "ACTION_PACKAGE_REPLACED", Toast.LENGTH_SHORT ).show();
            } else if ( Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction()) ) {
                // Show Alert
                Toast.makeText( context, "ACTION_PACKAGE_REMOVED", Toast.LENGTH_SHORT ).show();
            }
        }
    }
}
