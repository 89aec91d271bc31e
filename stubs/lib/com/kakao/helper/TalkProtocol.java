// Stand-in for the messenger's link SDK (not served by a registry): only the members the app calls.
package com.kakao.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Makes the intent that hands a link message to the messenger app. */
public class TalkProtocol {

    public static final String TALK_PACKAGE = "com.kakao.talk";

    /** The VIEW intent for the messenger, or null when no installed app takes it. */
    public static Intent createKakakoTalkLinkIntent(Context context, String message) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(message));
        intent.setPackage(TALK_PACKAGE);
        if (context.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
            return null;
        }
        return intent;
    }
}
