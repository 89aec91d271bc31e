package com.eltenor.appironexpress;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.TimerTask;

public class AppIronStarterLifecycleHandler$3 extends TimerTask {
    public final AppIronStarterLifecycleHandler handler;

    public final Activity activity;

    public AppIronStarterLifecycleHandler$3(AppIronStarterLifecycleHandler handler, Activity activity) {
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
