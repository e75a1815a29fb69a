/*
 * Reads two miniplans from the injected repository, the one of type "neu" and the one of type
 * "alt", and returns both in a single response to the use-case callback.
 */
package de.belbefen.minis.miniapp.usecase.miniplan;

import de.belbefen.minis.miniapp.base.Injection;
import de.belbefen.minis.miniapp.base.UseCase;
import de.belbefen.minis.miniapp.data.db.entity.MiniplanEntity;

public class LoadMiniplan extends UseCase<LoadMiniplan.RequestValues, LoadMiniplan.ResponseValue> {
    public LoadMiniplan() {
    }

    @Override
    public void executeUseCase(RequestValues values) {
        // Both start as null so that the error response can be built whichever step fails. If the
        // "alt" lookup throws, the response still carries the "neu" plan already read and null for
        // the other.
        MiniplanEntity miniplanNew = null;
        MiniplanEntity miniplanOld = null;

        try {
            miniplanNew = Injection.provideRepository().getMiniplanByType("neu");
            miniplanOld = Injection.provideRepository().getMiniplanByType("alt");

            // Neither result is checked before onSuccess, so whatever the repository returns is
            // passed on unchanged.
            getUseCaseCallback().onSuccess(new ResponseValue(null, miniplanNew, miniplanOld));
        } catch (Exception e) {
            getUseCaseCallback().onError(new ResponseValue(e.getMessage(), miniplanNew, miniplanOld));
        }
    }

    public static final class RequestValues implements UseCase.RequestValues {

    }

    public static final class ResponseValue implements UseCase.ResponseValue {
        private final String message;
        private final MiniplanEntity miniplanNew;
        private final MiniplanEntity miniplanOld;

        public ResponseValue(final String message
                , final MiniplanEntity miniplanNew
                , final MiniplanEntity miniplanOld) {
            this.message = message;
            this.miniplanNew = miniplanNew;
            this.miniplanOld = miniplanOld;
        }

        public String getMessage() {
            return message;
        }

        public MiniplanEntity getMiniplanNew() {
            return miniplanNew;
        }

        public MiniplanEntity getMiniplanOld() {
            return miniplanOld;
        }
    }
}
