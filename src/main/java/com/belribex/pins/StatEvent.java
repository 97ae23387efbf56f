/*
 * Mutable holder for the string fields of one statistics event; each field is public and also has
 * a plain getter and setter, none of which validate or convert values, and a new instance leaves
 * every field null.
 */
package com.belribex.pins;

public class StatEvent {
    //渠道
    public String channel;
    //平台
    public String osid;
    //网络
    public String network;
    //版本
    public String appver;
    //事件
    public String event;
    //来源
    public String source;
    /**
     * ts is kept as a string, so whatever format a caller writes is stored unchanged.
     */
    public String ts;

    public StatEvent() {
    }

    public String getAppver() {
        return appver;
    }

    public String getChannel() {
        return channel;
    }

    public String getEvent() {
        return event;
    }

    public String getNetwork() {
        return network;
    }

    public String getOsid() {
        return osid;
    }

    public String getSource() {
        return source;
    }

    public String getTs() {
        return ts;
    }

    public void setAppver(String appver) {
        this.appver = appver;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setOsid(String osid) {
        this.osid = osid;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }
}
