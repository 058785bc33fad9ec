/*
 * Plain bean for one chat message: the sender's id, the body text, a long timestamp, and flags for
 * whether the message is an image and whether it has been seen. Each field has a getter and setter
 * pair, so a bean mapper can read and write every one of them.
 */
package com.zalmerel.app.data.model.firebasemodels;

/**
 * A chat message under "messages/<roomId>". idMessage is the node key.
 */
public class Message {
    String idMessage;
    String idSender;
    String body;
    long timeStamp;
    boolean image;
    boolean seen;

    /**
     * The Firebase data mapper needs this no-argument constructor to create instances before it
     * fills in the fields.
     */
    public Message() {
    }

    public String getIdMessage() {
        return idMessage;
    }

    public void setIdMessage(String idMessage) {
        this.idMessage = idMessage;
    }

    public String getIdSender() {
        return idSender;
    }

    public void setIdSender(String idSender) {
        this.idSender = idSender;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public boolean isImage() {
        return image;
    }

    public void setImage(boolean image) {
        this.image = image;
    }

    public boolean isSeen() {
        return seen;
    }

    public void setSeen(boolean seen) {
        this.seen = seen;
    }
}
