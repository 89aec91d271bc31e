package m.client.push.library;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The push library's fixed resource ids resolve to the app's resources. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {
    @Test
    public void fixedStringIdReadsTheAppString() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("확인", context.getString(R.string.mcore_push_permission_confirm));
    }
}
