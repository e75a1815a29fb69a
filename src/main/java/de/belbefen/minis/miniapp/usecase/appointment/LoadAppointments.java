/*
 * Reads the stored appointments from the repository and hands them to the use case callback with a
 * null message. An exception turns into an error response that carries the exception's message.
 */
package de.belbefen.minis.miniapp.usecase.appointment;

import de.belbefen.minis.miniapp.base.Injection;
import de.belbefen.minis.miniapp.base.UseCase;
import de.belbefen.minis.miniapp.data.db.entity.AppointmentEntity;

import java.util.ArrayList;
import java.util.List;

public class LoadAppointments extends UseCase<LoadAppointments.RequestValues, LoadAppointments.ResponseValue> {

    @Override
    public void executeUseCase(final RequestValues values) {
        // Pre-filled with an empty list, so when getAppointments throws, the assignment is skipped
        // and the error response carries this empty list instead of null.
        List<AppointmentEntity> appointmentEntities = new ArrayList<>();

        try {
            appointmentEntities = Injection.provideRepository().getAppointments();
            getUseCaseCallback().onSuccess(new ResponseValue(null, appointmentEntities));
        } catch (Exception e) {
            getUseCaseCallback().onError(new ResponseValue(e.getMessage(), appointmentEntities));
        }
    }

    public static final class RequestValues implements UseCase.RequestValues {

        public RequestValues() {

        }
    }

    public static final class ResponseValue implements UseCase.ResponseValue {

        private final String message;
        private final List<AppointmentEntity> appointments;

        public ResponseValue(String message, List<AppointmentEntity> appointments) {
            this.message = message;
            this.appointments = appointments;
        }

        public String getMessage() {
            return message;
        }

        public List<AppointmentEntity> getAppointments() {
            return appointments;
        }
    }
}
