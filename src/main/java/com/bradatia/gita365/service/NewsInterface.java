/*
 * Receives the parsed news list; implementations may throw CloneNotSupportedException.
 */
package com.bradatia.gita365.service;

import com.bradatia.gita365.model.news.NewsData;

public interface NewsInterface {
    void onCompleted(NewsData data) throws CloneNotSupportedException;
}
