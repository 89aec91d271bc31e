/*
 * Connects OkHttp WebSocket events to the single MessageCallback that AppIronWebSocket.send
 * installs. Binary frames are stored and reported as success; text frames and transport failures
 * store an error string and are reported as errors. The callback reads the stored value back
 * through getMessage or getError, so each handler sets its field before invoking it. onClosing
 * records that a close handshake has begun, and close checks that flag before starting one itself.
 */
package com.eltenor.appironexpress;

import android.util.Log;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class AppIronWebSocketListener extends WebSocketListener {
        private static int NORMAL_CLOSURE_STATUS = 1000;
        private static String TAG = "[AIWebSocketListener]";

        private ByteString successByteMessage;
        private String errorMessage;
        /**
         * Set from OkHttp's thread once the peer starts closing.
         */
        private boolean onClosing = false;

        private AppIronWebSocket.MessageCallback messageCallback;

        protected void close(WebSocket webSocket){
            if(! onClosing){
                // Status 1000 is the WebSocket normal-closure code.
                webSocket.close(NORMAL_CLOSURE_STATUS, "finish communications");
            }
        }

        protected void setMessageCallback(AppIronWebSocket.MessageCallback messageCallback){
               this.messageCallback = messageCallback;
        }

        protected ByteString getMessage(){
            return this.successByteMessage;
        }

        protected String getError(){
            return this.errorMessage;
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            Log.d(AppIronWebSocketListener.TAG, "Opened: " + response.message());
        }


        @Override
        public void onMessage(WebSocket webSocket, String text) {
            Log.d(AppIronWebSocketListener.TAG, "onMessageText: " + text);
            // Only binary frames carry replies; a text frame is turned into an error for the
            // waiting sender.
            this.errorMessage = "Unsupported string response type";
            this.messageCallback.onError(this);
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            Log.d(AppIronWebSocketListener.TAG, "OnMessage: " + bytes.hex());
            // Stored before the callback runs, since the callback reads it through getMessage.
            this.successByteMessage = bytes;
            // A frame that arrives before any send has installed a callback is stored but reported
            // to no one.
            if(this.messageCallback !=null) {
                this.messageCallback.onSuccess(this);
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            Log.d(AppIronWebSocketListener.TAG, "Closing: " + code + " [" + reason + "]");
            onClosing = true;
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            Log.d(AppIronWebSocketListener.TAG, "Closed: " + code + " [" + reason + "]");
        }


        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            Log.e(AppIronWebSocketListener.TAG, "Error: ", t);
            // Falls back to a fixed text when the throwable carries no message.
            this.errorMessage = (t.getMessage() !=null) ? t.getMessage() : "Unknown error.";
            if(this.messageCallback !=null) {
                this.messageCallback.onError(this);
            }
        }

    protected boolean sendMessage(WebSocket webSocket, ByteString byteMessage){
        // substring(8) skips the first eight hex digits, which are the 4-byte length prefix that
        // send adds.
        Log.d(AppIronWebSocketListener.TAG, "SendMessage: " + byteMessage.hex().substring(8));
            return webSocket.send(byteMessage);
    }
}
