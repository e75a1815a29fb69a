/*
 * Fetches all groups from the injected repository and delivers them to the use-case callback, and
 * the request carries no parameters.
 */
package de.belbefen.minis.miniapp.usecase.group;

import de.belbefen.minis.miniapp.base.Injection;
import de.belbefen.minis.miniapp.base.UseCase;
import de.belbefen.minis.miniapp.data.db.entity.GroupEntity;

import java.util.ArrayList;
import java.util.List;

public class LoadGroups extends UseCase<LoadGroups.RequestValues, LoadGroups.ResponseValue> {
    public LoadGroups() {
    }

    @Override
    public void executeUseCase(RequestValues values) {
        // An empty list is what onError receives when getGroups throws. Because onSuccess is
        // called inside the try, an exception from onSuccess is also caught, and it sends the
        // already loaded list to onError.
        List<GroupEntity> groups = new ArrayList<>();

        try {
            groups = Injection.provideRepository().getGroups();
            getUseCaseCallback().onSuccess(new ResponseValue(null, groups));
        } catch (Exception e) {
            // The message is e.getMessage() and may be null.
            getUseCaseCallback().onError(new ResponseValue(e.getMessage(), groups));
        }
    }

    public static final class RequestValues implements UseCase.RequestValues {

    }

    public static final class ResponseValue implements UseCase.ResponseValue {
        private final String message;
        private final List<GroupEntity> groups;

        public ResponseValue(final String message
                , final List<GroupEntity> groups) {
            this.message = message;
            this.groups = groups;
        }

        public String getMessage() {
            return message;
        }

        public List<GroupEntity> getGroups() {
            return groups;
        }
    }
}
