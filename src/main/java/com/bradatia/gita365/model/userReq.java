/*
 * Holds four strings fixed in the constructor: user name, push token, user type and device type.
 * The fields are private and have no accessors, so outside code can read them only by reflection.
 */
package com.bradatia.gita365.model;

public class userReq {

    private String userName;
    private String pushToken;
    private String userType;
    private String deviceType;

    public userReq(String userName, String pushToken, String userType, String deviceType) {
        this.userName = userName;
        this.pushToken = pushToken;
        this.userType = userType;
        this.deviceType = deviceType;
    }

}
