/*
 * Pairs a chat id with the other participant and the last message for a chat list. compareTo
 * orders chats by last-message time, with the newest first.
 */
package com.zalmerel.app.data.model.firebasemodels;

import com.zalmerel.app.data.model.models.User;

public class UserChat implements Comparable{
     private static final String TAG="UserChat";
     String chatId;
    User FriendUser;
    Message lastMessage;

    public UserChat(String chatId,User friendUser, Message lastMessage) {
        this.chatId=chatId;
        FriendUser = friendUser;
        this.lastMessage = lastMessage;
    }

    public User getFriendUser() {
        return FriendUser;
    }

    public void setFriendUser(User friendUser) {
        FriendUser = friendUser;
    }

    public Message getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(Message lastMessage) {
        this.lastMessage = lastMessage;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    @Override
    public String toString() {
        return "UserChat{" +
                "chatId='" + chatId + '\'' +
                ", FriendUser=" + FriendUser +
                ", lastMessage=" + lastMessage +
                '}';
    }

    /**
     * Returns 1 when the other chat is newer, so a sort runs newest first. With this chat at 100
     * and the other at 200 the result is 1, and this chat lands after the other. A null argument
     * compares equal.
     */
    @Override
    public int compareTo(Object o) {
        if (o!=null){
            UserChat userChat=(UserChat)o;
            // A chat without a last message counts as the oldest, so it sorts last.
            long otherTime=userChat.getLastMessage()!=null?userChat.getLastMessage().getTimeStamp():0;
            long time=lastMessage!=null?lastMessage.getTimeStamp():0;
            // Compares with > and == rather than subtracting, so large long timestamps cannot
            // overflow an int result.
            if (otherTime>time){
                return 1;
            }else if (otherTime==time){
                return 0;
            }else {
                return -1;
            }
        }
        return 0;
    }
}
