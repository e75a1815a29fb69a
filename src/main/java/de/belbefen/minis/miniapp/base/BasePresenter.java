package de.belbefen.minis.miniapp.base;

/**
 * Base interface for presenter
 */
public interface BasePresenter {

    /**
     * Paired with stop; anything acquired here should be released there.
     */
    void start();

    void stop();
}
