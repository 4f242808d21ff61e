package com.bradatia.gita365.service;

/**
 * Result of a subtitle download by TextDownloader.
 */
public interface srtInterface {
    void onCompleted(boolean isSuccess, String filePath);

    void onFailed(String error);
}
