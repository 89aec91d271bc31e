package com.eltenor.appironexpress;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.eltenor.appironexpress.service.IAppIronService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Starts the app-integrity check when the first activity is created: a timer runs {@link VerifyTask}
 * (the engine's verification, the API URL from the assets, then the integrity service bound by
 * component name) and reports to the listener.
 */
public class AppIronStarterLifecycleHandler implements Application.ActivityLifecycleCallbacks {
    /** Receives the outcome of the check. */
    public interface Listener {
        void onFailure(String message);

        void onResult(String summary);

        void onException(String message);
    }

    private final Context context;
    private final WeakReference<Context> contextReference;
    private final Listener listener;
    private final Object lock = new Object();
    private boolean started;
    private volatile boolean serviceBound;
    private volatile IAppIronService service;

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            synchronized (lock) {
                service = IAppIronService.Stub.asInterface(binder);
                serviceBound = true;
                lock.notifyAll();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            serviceBound = false;
            service = null;
        }
    };

    public AppIronStarterLifecycleHandler(Context context, Listener listener) {
        this.context = context.getApplicationContext();
        this.contextReference = new WeakReference<>(this.context);
        this.listener = listener;
    }

    static Context getContext(AppIronStarterLifecycleHandler handler) {
        return handler.context;
    }

    static Reference<Context> getContextReference(AppIronStarterLifecycleHandler handler) {
        return handler.contextReference;
    }

    static Listener getListener(AppIronStarterLifecycleHandler handler) {
        return handler.listener;
    }

    static boolean isServiceBound(AppIronStarterLifecycleHandler handler) {
        return handler.serviceBound;
    }

    static Object getLock(AppIronStarterLifecycleHandler handler) {
        return handler.lock;
    }

    static ServiceConnection getServiceConnection(AppIronStarterLifecycleHandler handler) {
        return handler.serviceConnection;
    }

    static IAppIronService getService(AppIronStarterLifecycleHandler handler) {
        return handler.service;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (!started) {
            started = true;
            new Timer(true).schedule(new VerifyTask(this, activity), 0L);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /** The check, run once on the timer's thread. */
    static class VerifyTask extends TimerTask {
        public final AppIronStarterLifecycleHandler handler;

        public final Activity activity;

        public VerifyTask(AppIronStarterLifecycleHandler handler, Activity activity) {
            this.handler = handler;
            this.activity = activity;
        }

        @Override
        public void run() {
            try {
                new AppIronExpress(AppIronStarterLifecycleHandler.getContext(handler),
                        AppIronException.DECODE_STR(""),
                        9200,
                        10000,
                        10000,
                        0).verifyApp();
            } catch (Exception e) {
                e.printStackTrace();
                AppIronStarterLifecycleHandler.getListener(this.handler).onFailure(AppIronResult.DECODE_STR(""));
                return;
            }
            InputStream inputStream = null;
            BufferedReader br = null;
            String apiUrl;
            try {
                inputStream = ((Context) AppIronStarterLifecycleHandler.getContextReference(handler).get()).getAssets()
                        .open(AppIronException.DECODE_STR(""));
                br = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
                StringBuilder builder = new StringBuilder();
                while (true) {
                    String str = br.readLine();
                    if (str == null) {
                        break;
                    }
                    builder.append(str).append('\n');
                }
                br.close();
                inputStream.close();
                apiUrl = builder.toString();
            } catch (IOException e) {
                e.printStackTrace();
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
                AppIronStarterLifecycleHandler.getListener(this.handler).onFailure(AppIronResult.DECODE_STR(""));
                return;
            }
            try {
                if (!AppIronStarterLifecycleHandler.isServiceBound(this.handler)) {
                    synchronized (AppIronStarterLifecycleHandler.getLock(this.handler)) {
                        try {
                            Intent intent = new Intent();
                            intent.setComponent(new ComponentName(AppIronException.DECODE_STR(""), AppIronResult.DECODE_STR("")));
                            this.activity.getBaseContext().bindService(intent,
                                    AppIronStarterLifecycleHandler.getServiceConnection(this.handler), 1);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            AppIronStarterLifecycleHandler.getListener(this.handler).onFailure(AppIronException.DECODE_STR(""));
                            return;
                        }
                    }
                    // wait up to five seconds for the service connection to come up
                    synchronized (AppIronStarterLifecycleHandler.getLock(this.handler)) {
                        AppIronStarterLifecycleHandler.getLock(this.handler).wait(5000L);
                    }
                }
                if (!AppIronStarterLifecycleHandler.isServiceBound(this.handler)) {
                    AppIronStarterLifecycleHandler.getListener(this.handler).onFailure(AppIronResult.DECODE_STR(""));
                    return;
                }
                String result = AppIronStarterLifecycleHandler.getService(this.handler).callAppiron(apiUrl);
                if (result == null) {
                    AppIronStarterLifecycleHandler.getListener(this.handler).onFailure(AppIronException.DECODE_STR(""));
                    return;
                }
                AppIronATAResult ataResult = new AppIronATAResult(result);
                if (ataResult.getSecondItems() == null) {
                    AppIronStarterLifecycleHandler.getListener(this.handler).onFailure(ataResult.getMessage());
                    return;
                }
                StringBuilder summary = new StringBuilder();
                Log.e(AppIronResult.DECODE_STR(""), AppIronException.DECODE_STR(""));
                Log.e(AppIronResult.DECODE_STR(""), String.format(AppIronException.DECODE_STR(""),
                        Integer.valueOf(ataResult.getFirstItems().size())));
                if (ataResult.getFirstItems().size() > 0) {
                    summary.append(AppIronResult.DECODE_STR(""));
                    for (int i = 0; i < ataResult.getFirstItems().size(); i++) {
                        Log.e(AppIronException.DECODE_STR(""), (String) ataResult.getFirstItems().get(i));
                    }
                }
                Log.e(AppIronResult.DECODE_STR(""), String.format(AppIronException.DECODE_STR(""),
                        Integer.valueOf(ataResult.getSecondItems().size())));
                if (ataResult.getSecondItems().size() > 0) {
                    if (summary.length() > 0) {
                        summary.append(AppIronResult.DECODE_STR(""));
                    }
                    summary.append(AppIronException.DECODE_STR(""));
                    for (int i = 0; i < ataResult.getSecondItems().size(); i++) {
                        Log.e(AppIronResult.DECODE_STR(""), (String) ataResult.getSecondItems().get(i));
                    }
                }
                Log.e(AppIronException.DECODE_STR(""), String.format(AppIronResult.DECODE_STR(""),
                        Integer.valueOf(ataResult.getThirdItems().size())));
                if (ataResult.getThirdItems().size() > 0) {
                    if (summary.length() > 0) {
                        summary.append(AppIronException.DECODE_STR(""));
                    }
                    summary.append(AppIronResult.DECODE_STR(""));
                    for (int i = 0; i < ataResult.getThirdItems().size(); i++) {
                        Log.e(AppIronException.DECODE_STR(""), (String) ataResult.getThirdItems().get(i));
                    }
                }
                Log.e(AppIronResult.DECODE_STR(""), String.format(AppIronException.DECODE_STR(""),
                        Integer.valueOf(ataResult.getFourthItems().size())));
                if (ataResult.getFourthItems().size() > 0) {
                    if (summary.length() > 0) {
                        summary.append(AppIronResult.DECODE_STR(""));
                    }
                    summary.append(AppIronException.DECODE_STR(""));
                    for (int i = 0; i < ataResult.getFourthItems().size(); i++) {
                        Log.e(AppIronResult.DECODE_STR(""), (String) ataResult.getFourthItems().get(i));
                    }
                }
                if (ataResult.isFlagged()) {
                    if (summary.length() > 0) {
                        summary.append(AppIronException.DECODE_STR(""));
                    }
                    summary.append(AppIronResult.DECODE_STR(""));
                }
                if (summary.length() == 0) {
                    summary.append(AppIronException.DECODE_STR(""));
                }
                AppIronStarterLifecycleHandler.getListener(this.handler).onResult(summary.toString());
                return;
            } catch (Exception e4) {
                e4.printStackTrace();
                AppIronStarterLifecycleHandler.getListener(this.handler).onException(e4.getMessage());
                return;
            }
        }
    }
}
