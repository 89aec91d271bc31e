package com.eltenor.appironexpress.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.eltenor.appironexpress.AppIronExpress;

public class AppIronExpressService extends Service {
    private final IAppIronExpressService.Stub binder;

    public AppIronExpressService () {
        this.binder = new IAppIronExpressService.Stub() {
            @Override
            public boolean run () {
                return AppIronExpress.U1UlNilHNHII();
            }
        };
    }

    @Override
    public IBinder onBind (Intent paramIntent) {
        return this.binder;
    }
}
