package com.eltenor.appironexpress.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.eltenor.appironexpress.AppIronResult;

public interface IAppIronExpressService extends IInterface {
    boolean run () throws RemoteException;

    public static abstract class Stub extends Binder implements IAppIronExpressService {
        public static final int TRANSACTION_run = 1;
        private static final String DESCRIPTOR = "com.eltenor.appironexpress.service.IAppIronExpressService";

        /**
         * Construct the stub and attach it to the interface.
         */
        public Stub () {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.eltenor.appironexpress.service.IAppIronExpressService interface,
         * generating a proxy if needed.
         */
        public static IAppIronExpressService asInterface (IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IAppIronExpressService))) {
                return ((IAppIronExpressService) iin);
            }
            return new IAppIronExpressService.Stub.Proxy(obj);
        }

        public static IAppIronExpressService getDefaultImpl () {
            return IAppIronExpressService.Stub.Proxy.sDefaultImpl;
        }

        public static boolean setDefaultImpl (IAppIronExpressService impl) {
            if (IAppIronExpressService.Stub.Proxy.sDefaultImpl != null) {
                throw new IllegalStateException(AppIronResult.DECODE_STR(""));
            }
            if (impl != null) {
                IAppIronExpressService.Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        @Override
        public IBinder asBinder () {
            return this;
        }

        @Override
        public boolean onTransact (int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_run: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.run();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements IAppIronExpressService {
            public static IAppIronExpressService sDefaultImpl;
            private IBinder remote;

            public Proxy (IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder () {
                return remote;
            }

            public String getInterfaceDescriptor () {
                return DESCRIPTOR;
            }

            @Override
            public boolean run () throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = remote.transact(Stub.TRANSACTION_run, _data, _reply, 0);
                    if ((!_status && (IAppIronExpressService.Stub.getDefaultImpl() != null))) {
                        return IAppIronExpressService.Stub.getDefaultImpl().run();
                    }
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }

    // Default implementation for IAppIronExpressService.
    public static class Default implements IAppIronExpressService {
        @Override
        public IBinder asBinder () {
            return null;
        }

        /*
         * (non-Javadoc)
         * @see com.eltenor.appironexpress.service.IAppIronExpressService#run()
         */
        @Override
        public boolean run () throws RemoteException {
            return false;
        }
    }

}
