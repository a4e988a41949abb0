package com.sytera;

/**
 * The analytics calls the game makes, whichever service sends them.
 */
public interface AnalyticsInterface {
    void applicationStart();

    void applicationStop();

    void sendScreenView(String screenName);

    void dispatchEvents();

    void trackEvent(String category, String action, String label, long value);
}
