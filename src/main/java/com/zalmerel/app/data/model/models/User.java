/*
 * Profile record for one user: name, email, id, cover image URL, an fcm string, an admin flag,
 * three optional flags and a contacts map. It writes itself into a Parcel in a fixed field order
 * and rebuilds itself, through CREATOR, by reading that same order back.
 */
package com.zalmerel.app.data.model.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * A user node under "users" in the Firebase database. It is also passed to ChatScreen as the
 * Parcelable extra "user".
 */
public class User implements Parcelable {

    private String username;
    private String email;
    private String user_id;
    private String coverurl;
    private String fcm;
    private boolean admin;
    /**
     * These three are boxed, so they can be null; writeValue and readValue keep a null when
     * parcelled, while admin is a primitive that is sent as one byte.
     */
    private Boolean notifyAdmin;
    private Boolean notifyUser;
    private Boolean postPicks;
    /**
     * Parcelled with writeSerializable, so the map goes through Java serialization rather than
     * field by field.
     */
    private HashMap<String, String> contacts;

    /**
     * The Firebase data mapper needs this no-argument constructor to create User objects from a
     * snapshot.
     */
    public User() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them; reordering one side without
     * the other shifts every later field onto the wrong member.
     */
    protected User(Parcel in) {
        username = in.readString();
        email = in.readString();
        user_id = in.readString();
        coverurl = in.readString();
        fcm = in.readString();
        admin = in.readByte() != 0;
        notifyAdmin = (Boolean) in.readValue(Boolean.class.getClassLoader());
        notifyUser = (Boolean) in.readValue(Boolean.class.getClassLoader());
        postPicks = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // readSerializable returns a plain Serializable, so it is cast back to the HashMap type
        // that writeToParcel stored.
        contacts = (HashMap<String, String>) in.readSerializable();
    }

    /**
     * Parcel unmarshalling needs a factory under the name CREATOR; newArray only allocates an
     * array of nulls.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getCoverurl() {
        return coverurl;
    }

    public void setCoverurl(String coverurl) {
        this.coverurl = coverurl;
    }

    public String getFcm() {
        return fcm;
    }

    public void setFcm(String fcm) {
        this.fcm = fcm;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public Boolean getNotifyAdmin() {
        return notifyAdmin;
    }

    public void setNotifyAdmin(Boolean notifyAdmin) {
        this.notifyAdmin = notifyAdmin;
    }

    public Boolean getNotifyUser() {
        return notifyUser;
    }

    public void setNotifyUser(Boolean notifyUser) {
        this.notifyUser = notifyUser;
    }

    public Boolean getPostPicks() {
        return postPicks;
    }

    public void setPostPicks(Boolean postPicks) {
        this.postPicks = postPicks;
    }

    public HashMap<String, String> getContacts() {
        return contacts;
    }

    public void setContacts(HashMap<String, String> contacts) {
        this.contacts = contacts;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a special object such as a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(username);
        dest.writeString(email);
        dest.writeString(user_id);
        dest.writeString(coverurl);
        dest.writeString(fcm);
        // Stored as 1 or 0; the constructor turns any nonzero byte back into true.
        dest.writeByte((byte) (admin ? 1 : 0));
        dest.writeValue(notifyAdmin);
        dest.writeValue(notifyUser);
        dest.writeValue(postPicks);
        dest.writeSerializable(contacts);
    }
}
