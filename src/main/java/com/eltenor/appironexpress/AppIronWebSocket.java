/*
 * Sends length-prefixed binary requests over an OkHttp WebSocket and blocks the calling thread
 * until a reply or an error comes back. connect must run first, because it builds the client and
 * request, creates the AppIronWebSocketListener and opens the socket that send and close use. Each
 * send installs a fresh MessageCallback on that listener, frames the bytes and waits on a
 * CountDownLatch. The callback runs on OkHttp's thread, stores the unframed reply or an
 * error-header message in the shared aResult field, and then releases the latch.
 */
package com.eltenor.appironexpress;

import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;

import okio.ByteString;

/**
 * The type App iron web socket.
 */
public class AppIronWebSocket {

    private static String TAG = "[AIWebSocket]";
    /**
     * Every failure result starts with these bytes, which lets a caller tell an error from a reply
     * by its prefix.
     */
    private static byte[] errorHeader = "AIWebSocket Error: ".getBytes(StandardCharsets.UTF_8);

    private OkHttpClient client = null;
    private Request request = null;
    private AppIronWebSocketListener webSocketListener = null;

    private WebSocket webSocket = null;

    /**
     * Written by the callback on OkHttp's thread and read by send after await returns; countDown
     * before await's return gives that read a consistent view.
     */
    private byte[] aResult;
    /**
     * Replaced on every send, so each request waits on its own single-count latch.
     */
    CountDownLatch conditionLatch = null;

    private ExecutorService executorService = Executors.newFixedThreadPool(1);

    /**
     * Close.
     */
    public void close(){
        webSocketListener.close(webSocket);
    }

    /**
     * Connect.
     *
     * @param host the host
     * @param port the port
     * @param connectTimeout the connection timeout
     * @param readTimeout the read timeout
     * @param writeTimeout the write timeout
     * @param isSsl the is ssl
     * @throws Throwable the throwable
     */
    public void connect(String host, int port, int connectTimeout, int readTimeout, int writeTimeout, boolean isSsl) throws Throwable{
        String url = ((isSsl) ? "" : "")+"://"+host+":"+
                String.valueOf(port) + "/appironexpress";
        Log.d(TAG, "Connect: "+url);
            // All three timeouts are given in milliseconds.
            client = new OkHttpClient.Builder()
                    .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                    .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                    .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                    .build();
            request = new Request.Builder()
                .url(url)
                .addHeader("User-Agent", "AppIronWebSocket")
                .build();

        webSocketListener = new AppIronWebSocketListener();
        webSocket = client.newWebSocket(request, webSocketListener);
        client.dispatcher().executorService().shutdown();
    }

    /**
     * Send byte [ ].
     *
     * @param byteMessage the byte message
     * @return the byte [ ]
     */
    public byte[] send(byte[] byteMessage) {
        conditionLatch = new CountDownLatch(1);
        // Four extra bytes hold the big-endian length prefix; a 3-byte message becomes the 7-byte
        // frame 00 00 00 03 followed by the payload.
        ByteBuffer bufferRequestResult = ByteBuffer.allocate(byteMessage.length+4);
        // The new callback replaces the previous one, so a reply is delivered only to the latest
        // send.
        webSocketListener.setMessageCallback(new MessageCallback() {
            @Override
            public void onSuccess(AppIronWebSocketListener listener) {
                ByteBuffer buffer = ByteBuffer.wrap(listener.getMessage().toByteArray());
                // Fewer than four bytes cannot hold a length, so -1 forces the error branch below.
                int length = (buffer.remaining() >= 4) ? buffer.getInt() : -1;
                // The declared length must fit in what follows; a 6-byte frame declaring 5 leaves
                // 2 bytes, so it becomes an "Invalid message length" error.
                if (length < 0 || length > buffer.remaining()) {
                    byte[] detail = "Invalid message length".getBytes(StandardCharsets.UTF_8);
                    ByteBuffer bufferRequestResult2 = ByteBuffer.allocate(errorHeader.length + detail.length);
                    bufferRequestResult2.put(errorHeader);
                    bufferRequestResult2.put(detail);
                    aResult = bufferRequestResult2.array();
                    conditionLatch.countDown();
                    return;
                }
                // Bytes past the declared length are dropped.
                aResult = new byte[length];
                buffer.get(aResult);
                conditionLatch.countDown();
            }

            @Override
            public void onError(AppIronWebSocketListener listener) {
                ByteBuffer bufferRequestResult2 = ByteBuffer.allocate(errorHeader.length+listener.getError().getBytes().length);
                bufferRequestResult2.put(errorHeader);
                bufferRequestResult2.put(listener.getError().getBytes());
                aResult = bufferRequestResult2.array();
                conditionLatch.countDown();
            }
        });
        bufferRequestResult.putInt(byteMessage.length);
        bufferRequestResult.put(byteMessage);

        webSocketListener.sendMessage(webSocket, ByteString.of(bufferRequestResult.array()));
        try {
            // Waits without a timeout until onSuccess or onError counts the latch down.
            conditionLatch.await();
            if (aResult != null) {
                Log.d(TAG, "Return to jni: " + ByteString.of(aResult).hex());
            }
        }
        catch (InterruptedException ex){
            // After an interrupt, whatever aResult already holds is returned.
            ex.printStackTrace();
        }

        return aResult;
    }

    /**
     * Receives the outcome of a message sent through the listener.
     */
    protected interface MessageCallback {
        void onError(AppIronWebSocketListener listener);

        void onSuccess(AppIronWebSocketListener listener);
    }
}
