package com.example.waterfertilizer.okhttp;

/**
 * EventBus event carrying one text message (usually JSON text) from the poster to every
 * MessageServer subscriber.
 */
public class MessageClient {
    private String msg;

    public MessageClient(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
