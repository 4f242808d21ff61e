/*
 * Gson model of one video entry: each field is filled from the JSON key named in its annotation
 * and stays null when that key is absent. The getters return the fields as parsed, with no
 * fallback between the English and Hindi variants.
 */
package com.bradatia.gita365.model.User;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One verse's video. Paths are relative to the result's cloudFrontBaseUrl.
 */
public class VideoFile {

    /**
     * Numbers and chapters are kept as the strings the server sends, with separate Hindi forms.
     */
    @SerializedName("videoNumber")
    @Expose
    private String videoNumber;
    @SerializedName("videoNumberHindi")
    @Expose
    private String videoNumberHindi;
    @SerializedName("chapter")
    @Expose
    private String chapter;
    @SerializedName("chapterHindi")
    @Expose
    private String chapterHindi;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("nameHindi")
    @Expose
    private String nameHindi;
    @SerializedName("url")
    @Expose
    private String url;
    /**
     * The JSON key is hindhiUrl while the field is hindiUrl; parsing follows the annotation, so
     * the key string must match the server's exactly.
     */
    @SerializedName("hindhiUrl")
    @Expose
    private String hindiUrl;
    @SerializedName("englishSubtitlesUrl")
    @Expose
    private String englishSubtitlesUrl;
    @SerializedName("hindiSubtitlesUrl")
    @Expose
    private String hindiSubtitlesUrl;
    @SerializedName("videoThumbnailImageUrl")
    @Expose
    private String videoThumbnailImageUrl;

    public String getVideoNumber() {
        return videoNumber;
    }

    public String getVideoNumberHindi() {
        return videoNumberHindi;
    }

    public String getChapter() {
        return chapter;
    }

    public String getChapterHindi() {
        return chapterHindi;
    }

    public String getName() {
        return name;
    }

    public String getNameHindi() {
        return nameHindi;
    }

    public String getUrl() {
        return url;
    }

    public String getHindiUrl() {
        return hindiUrl;
    }

    public String getEnglishSubtitlesUrl() {
        return englishSubtitlesUrl;
    }

    public String getHindiSubtitlesUrl() {
        return hindiSubtitlesUrl;
    }

    public String getVideoThumbnailImageUrl() {
        return videoThumbnailImageUrl;
    }
}
