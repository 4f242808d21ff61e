/*
 * Gson data model for the object returned by UserData.getResult. Each JSON key named in
 * @SerializedName maps to a field with a getter and setter. UserAdapter reads videoFiles and
 * cloudFrontBaseUrl from it to fill its lists and build thumbnail URLs.
 */
package com.bradatia.gita365.model.User;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Result {

    @SerializedName("user")
    @Expose
    private User user;

    public boolean isLatestAppVersion() {
        return latestAppVersion;
    }

    public void setLatestAppVersion(boolean latestAppVersion) {
        this.latestAppVersion = latestAppVersion;
    }

    /**
     * Initialized to true, so when Gson builds the object through the default constructor and the
     * key is absent, the version reads as latest.
     */
    @SerializedName("latestAppVersion")
    @Expose
    private boolean latestAppVersion = true;

    /**
     * Typed Object, so Gson keeps whatever JSON arrives: a map for an object, a Double for a
     * number, a String for text.
     */
    @SerializedName("latitudeAndlongitude")
    @Expose
    private Object latitudeAndlongitude;
    @SerializedName("videoSeenCount")
    @Expose
    private Object videoSeenCount;
    /**
     * The prefix that UserAdapter puts in front of each relative thumbnail path.
     */
    @SerializedName("cloudFrontBaseUrl")
    @Expose
    private String cloudFrontBaseUrl;

    public List<VideoFile> getVideoFiles() {
        return videoFiles;
    }

    public void setVideoFiles(List<VideoFile> videoFiles) {
        this.videoFiles = videoFiles;
    }

    /**
     * Stays null when the key is absent from the JSON.
     */
    @SerializedName("videoFiles")

    @Expose
    private List<VideoFile> videoFiles = null;

    /**
     * Also null when the language key is absent.
     */
    @SerializedName("language")
    @Expose
    private List<Language> language = null;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public List<Language> getLanguage() {
        return language;
    }

    public void setLanguage(List<Language> language) {
        this.language = language;
    }

    public Object getLatitudeAndlongitude() {
        return latitudeAndlongitude;
    }

    public void setLatitudeAndlongitude(Object latitudeAndlongitude) {
        this.latitudeAndlongitude = latitudeAndlongitude;
    }

    public Object getVideoSeenCount() {
        return videoSeenCount;
    }

    public void setVideoSeenCount(Object videoSeenCount) {
        this.videoSeenCount = videoSeenCount;
    }

    public String getCloudFrontBaseUrl() {
        return cloudFrontBaseUrl;
    }

    public void setCloudFrontBaseUrl(String cloudFrontBaseUrl) {
        this.cloudFrontBaseUrl = cloudFrontBaseUrl;
    }
}
