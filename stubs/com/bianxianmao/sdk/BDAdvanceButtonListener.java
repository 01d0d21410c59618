package com.bianxianmao.sdk;

/**
 * Stand-in for the BXM SDK's button listener.
 */
public interface BDAdvanceButtonListener {
    void onActivityClosed();

    void onAdShow();

    void onAdFailed();

    void onAdClicked();
}
