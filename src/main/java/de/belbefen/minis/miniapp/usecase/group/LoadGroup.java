/*
 * Looks up one group by the id in RequestValues through the repository from Injection and passes
 * it to the use-case callback. On error it also passes the exception's message.
 */
package de.belbefen.minis.miniapp.usecase.group;

import de.belbefen.minis.miniapp.base.Injection;
import de.belbefen.minis.miniapp.base.UseCase;
import de.belbefen.minis.miniapp.data.db.entity.GroupEntity;

public class LoadGroup extends UseCase<LoadGroup.RequestValues, LoadGroup.ResponseValue> {
    public LoadGroup() {
    }

    @Override
    public void executeUseCase(RequestValues values) {
        // Begins as a fresh GroupEntity so that an error response carries an object rather than
        // null if getGroup throws. If the failure comes after the lookup, for example inside
        // onSuccess, the loaded group is sent to onError instead.
        GroupEntity group = new GroupEntity();

        try {
            group = Injection.provideRepository().getGroup(values.getId());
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
