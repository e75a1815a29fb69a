/*
 * Declares the calls between the miniplan screen and its presenter: the presenter loads or syncs
 * plans, and the view receives the new and old plan, sync completion, or an error message.
 */
package de.belbefen.minis.miniapp.screen.main.miniplan;

import de.belbefen.minis.miniapp.base.BasePresenter;
import de.belbefen.minis.miniapp.data.db.entity.MiniplanEntity;

public interface MiniplanContract {
    interface View {
        void onError(String message);

        void miniplanLoaded(MiniplanEntity miniplanNew, MiniplanEntity miniplanOld);

        void miniplanSynced();
    }

    interface Presenter extends BasePresenter {

        void syncMiniplan();

        void loadMiniplan();
    }
}
