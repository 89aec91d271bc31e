package kr.co.sellefen.wiseportal.library.service;

// WMService calls it with the name of a received data file.
interface RemoteServiceCallback {
    void sendData(String data);
}
