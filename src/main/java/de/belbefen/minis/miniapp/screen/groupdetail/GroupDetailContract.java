/*
 * Defines the group screen's two paths: loadGroup answers through groupLoaded and syncGroupData
 * through groupDataSynced, while a failure in either comes back through onError with a message.
 */
package de.belbefen.minis.miniapp.screen.groupdetail;

import de.belbefen.minis.miniapp.base.BasePresenter;
import de.belbefen.minis.miniapp.data.db.entity.GroupEntity;

public interface GroupDetailContract {

    interface View {

        void groupLoaded(GroupEntity group);

        void groupDataSynced(GroupEntity group);

        void onError(String errorMsg);
    }

    interface Presenter extends BasePresenter {

        void loadGroup(String id);

        void syncGroupData(String id);
    }
}
