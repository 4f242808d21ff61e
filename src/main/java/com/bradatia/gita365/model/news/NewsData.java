package com.bradatia.gita365.model.news;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of the news call's answer.
 */
public class NewsData implements Cloneable {

    @SerializedName("result")
    @Expose
    private List<News> result = new ArrayList<>();

    public List<News> getResult() {
        return result;
    }

    /**
     * A copy with its own list, so removing items from one leaves the other whole.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        NewsData copy = (NewsData) super.clone();
        copy.result = new ArrayList<>(result);
        return copy;
    }
}
