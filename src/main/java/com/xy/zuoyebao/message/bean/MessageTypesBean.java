/*
 * Describes one message category row: display name, icon drawable resource id, a type code and its
 * unread count. Only the count can change after construction.
 */
package com.xy.zuoyebao.message.bean;

public class MessageTypesBean {
    private String name;
    private int drawableId;
    private int msgType;
    private int newMsgCount;

    public MessageTypesBean(String name, int drawableId, int msgType, int newMsgCount) {
        this.name = name;
        this.drawableId = drawableId;
        this.msgType = msgType;
        this.newMsgCount = newMsgCount;
    }

    /**
     * Lets the unread count be refreshed in place; the adapter reads it to decide badge visibility
     * and text.
     */
    public void setNewMsgCount(int newMsgCount) {
        this.newMsgCount = newMsgCount;
    }

    public String getName() {
        return name;
    }


    public int getDrawableId() {
        return drawableId;
    }
    public int getMsgType() {
        return msgType;
    }
    public int getNewMsgCount() {
        return newMsgCount;
    }
}
