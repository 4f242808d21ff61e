package com.bradatia.gita365.model.User;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A language the server offers videos in.
 */
public class Language {

    @SerializedName("languageName")
    @Expose
    private String languageName;
}
