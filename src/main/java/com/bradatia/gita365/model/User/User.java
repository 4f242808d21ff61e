/*
 * Gson model of a user, of which only the authToken value is read.
 */
package com.bradatia.gita365.model.User;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class User {

    @SerializedName("authToken")
    @Expose
    private String authToken;

    public String getAuthToken() {
        return authToken;
    }
}
