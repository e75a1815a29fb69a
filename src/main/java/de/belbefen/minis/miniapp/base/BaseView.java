package de.belbefen.minis.miniapp.base;

/**
 * Base interface for view
 */
public interface BaseView <T extends BasePresenter> {

}
