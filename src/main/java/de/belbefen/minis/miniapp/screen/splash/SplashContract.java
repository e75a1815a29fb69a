/*
 * Declares how the splash screen and its presenter talk: the presenter drives the sync, and the
 * view shows progress and navigates.
 */
package de.belbefen.minis.miniapp.screen.splash;

import de.belbefen.minis.miniapp.base.BasePresenter;

public interface SplashContract {
    interface View {
        void goToMainActivity(long delay);

        void showSyncStarting();

        void onSyncResult(boolean success);
    }

    interface Presenter extends BasePresenter {
        void syncData();
    }
}
