/*
 * Defines the appointment screen's view and presenter: the presenter loads or syncs appointments,
 * and the view receives the loaded list, a sync notice or an error message.
 */
package de.belbefen.minis.miniapp.screen.main.appointment;

import de.belbefen.minis.miniapp.base.BasePresenter;
import de.belbefen.minis.miniapp.data.db.entity.AppointmentEntity;

import java.util.List;

public interface AppointmentContract {

    interface View {

        void appointmentsLoaded(List<AppointmentEntity> appointmentEntities);

        void appointmentsSynced();

        void onError(String message);
    }

    interface Presenter extends BasePresenter {

        void loadAppointments();

        void syncAppointments();
    }
}
