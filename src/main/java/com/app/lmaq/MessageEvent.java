/*
 * Carries a message type with one of two payloads, a coordinate pair or a code, name and page
 * triple, chosen by the constructor used.
 */
package com.app.lmaq;

/**
 * EventBus 消息
 */
public class MessageEvent {

    private final int messageType;
    private double lat;
    private double lng;
    private String code;
    private String name;
    private int page;

    /**
     * A constructor that is not given a payload leaves lat and lng at 0.0, code and name null, and
     * page 0.
     */
    public MessageEvent(int messageType) {
        this.messageType = messageType;
    }

    public MessageEvent(int messageType, double lat, double lng) {
        this(messageType);
        this.lat = lat;
        this.lng = lng;
    }

    public MessageEvent(int messageType, String code, String name, int page) {
        this(messageType);
        this.code = code;
        this.name = name;
        this.page = page;
    }

    public int getMessageType() {
        return messageType;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
