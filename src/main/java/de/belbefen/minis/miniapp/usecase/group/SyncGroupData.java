/*
 * Calls the repository's syncGroupData for the group id in RequestValues and forwards the
 * GroupEntity it returns to the use-case callback. It catches any Exception, so unlike the other
 * sync use cases every failure reaches onError with the exception's own message, not a fixed
 * string.
 */
package de.belbefen.minis.miniapp.usecase.group;

import de.belbefen.minis.miniapp.base.Injection;
import de.belbefen.minis.miniapp.base.UseCase;
import de.belbefen.minis.miniapp.data.db.entity.GroupEntity;

public class SyncGroupData extends UseCase<SyncGroupData.RequestValues, SyncGroupData.ResponseValue> {
    public SyncGroupData() {
    }

    @Override
    public void executeUseCase(RequestValues values) {
        // This is the default sent to onError when syncGroupData throws before returning. A
        // failure after it returns, such as one in onSuccess, sends the synced group instead.
        GroupEntity group = new GroupEntity();

        try {
            group = Injection.provideRepository().syncGroupData(values.getId());
            getUseCaseCallback().onSuccess(new ResponseValue(null, group));
        } catch (Exception e) {
            getUseCaseCallback().onError(new ResponseValue(e.getMessage(), group));
        }
    }

    public static final class RequestValues implements UseCase.RequestValues {
        private final String id;

        public RequestValues(final String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    public static final class ResponseValue implements UseCase.ResponseValue {
        private final String message;
        private final GroupEntity group;

        public ResponseValue(final String message
                , final GroupEntity group) {
            this.message = message;
            this.group = group;
        }

        public String getMessage() {
            return message;
        }

        public GroupEntity getGroup() {
            return group;
        }
    }
}
