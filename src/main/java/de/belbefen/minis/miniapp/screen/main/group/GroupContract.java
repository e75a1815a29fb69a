/*
 * Pairs the group screen's presenter and view: the view calls loadGroups or syncGroups, and the
 * presenter answers through groupsLoaded, groupsSynced or onError.
 */
package de.belbefen.minis.miniapp.screen.main.group;

import de.belbefen.minis.miniapp.base.BasePresenter;
import de.belbefen.minis.miniapp.data.db.entity.GroupEntity;

import java.util.List;

public interface GroupContract {
    interface Presenter extends BasePresenter {
        void loadGroups();

        void syncGroups();
    }

    interface View {
        void groupsLoaded(List<GroupEntity> groups);

        void groupsSynced();

        void onError(String message);
    }
}
