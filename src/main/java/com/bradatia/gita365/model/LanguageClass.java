package com.bradatia.gita365.model;

/**
 * A language offered by the language picker.
 */
public class LanguageClass {

    private String languageName;

    public String getLanguageName() {
        return languageName;
    }

    public void setLanguageName(String languageName) {
        this.languageName = languageName;
    }
}
