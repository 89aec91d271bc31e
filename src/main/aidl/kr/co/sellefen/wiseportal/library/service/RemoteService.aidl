package kr.co.sellefen.wiseportal.library.service;

import kr.co.sellefen.wiseportal.library.service.RemoteServiceCallback;

// Bound by template screens: WMService hands them data it receives for them.
interface RemoteService {
    void registerCallback(RemoteServiceCallback cb);
    void unregisterCallback(RemoteServiceCallback cb);
}
