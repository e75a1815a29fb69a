/*
 * Pairs login view and presenter: the presenter syncs a group by name and reports the synced group
 * or an error message.
 */
package de.belbefen.minis.miniapp.screen.login;

import de.belbefen.minis.miniapp.base.BasePresenter;
import de.belbefen.minis.miniapp.data.db.entity.GroupEntity;

public interface LoginContract {

    interface View {

        void groupDataSynced(GroupEntity groupEntity);

        void onError(String message);
    }

    interface Presenter extends BasePresenter {

        void syncGroupData(String groupName);
    }
}
