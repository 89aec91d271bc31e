package com.eltenor.appironexpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The integrity check started by the lifecycle handler reports to its listener. */
@RunWith(RobolectricTestRunner.class)
public class AppIronStarterLifecycleHandlerTest {

    @Test
    public void checkEndsInListenerFailureWithoutTheEngine() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        StringBuilder calls = new StringBuilder();
        Application app = RuntimeEnvironment.getApplication();
        app.registerActivityLifecycleCallbacks(new AppIronStarterLifecycleHandler(app,
                new AppIronStarterLifecycleHandler.Listener() {
                    @Override
                    public void onFailure(String message) {
                        record("failure");
                    }

                    @Override
                    public void onResult(String summary) {
                        record("result");
                    }

                    @Override
                    public void onException(String message) {
                        record("exception");
                    }

                    private void record(String call) {
                        synchronized (calls) {
                            calls.append(call);
                        }
                        done.countDown();
                    }
                }));

        Robolectric.buildActivity(Activity.class).create();

        assertTrue(done.await(5, TimeUnit.SECONDS));
        synchronized (calls) {
            assertEquals("failure", calls.toString());
        }
    }
}
