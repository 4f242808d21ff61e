package com.bradatia.gita365.ui;

/**
 * Takes the language picked in ValetWindowMenu.
 */
public interface ToolTipListener {
    void ToolTipFunction(String lang);
}
