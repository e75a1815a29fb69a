/*
 * Connects the appointment screen to two use cases run through the UseCaseHandler: one loads the
 * stored appointments and the other syncs them. Each success is forwarded to appointmentsLoaded or
 * appointmentsSynced. Each failure goes to onError with the response's message. The presenter
 * holds no state besides the handler and the view given to its constructor.
 */
package de.belbefen.minis.miniapp.screen.main.appointment;

import de.belbefen.minis.miniapp.base.UseCase;
import de.belbefen.minis.miniapp.base.UseCaseHandler;
import de.belbefen.minis.miniapp.usecase.appointment.LoadAppointments;
import de.belbefen.minis.miniapp.usecase.appointment.SyncAppointments;

public class AppointmentPresenter implements AppointmentContract.Presenter {

    /**
     * Runs each use case with its request and callback; the presenter makes no thread switch of
     * its own.
     */
    private final UseCaseHandler useCaseHandler;
    /**
     * Fixed at construction. The null checks in each callback only cover a null passed to the
     * constructor.
     */
    private final AppointmentContract.View view;

    public AppointmentPresenter(UseCaseHandler useCaseHandler, AppointmentContract.View view) {
        this.useCaseHandler = useCaseHandler;
        this.view = view;
    }

    @Override
    public void loadAppointments() {
        // A new use case object and an empty request on each call, so repeated loads share nothing
        // but the handler.
        useCaseHandler.execute(new LoadAppointments(), new LoadAppointments.RequestValues()
                , new UseCase.UseCaseCallback<LoadAppointments.ResponseValue>() {
            @Override
            public void onSuccess(LoadAppointments.ResponseValue response) {
                if (view != null) {
                    view.appointmentsLoaded(response.getAppointments());
                }
            }

            @Override
            public void onError(LoadAppointments.ResponseValue response) {
                if (view != null) {
                    // The fragment's onError also ends refreshing.
                    view.onError(response.getMessage());
                }
            }

            // Left empty: the view gets its answer from onSuccess or onError alone.
            @Override
            public void onResult() {
            }
        });
    }

    @Override
    public void syncAppointments() {
        // On success the view is only told that the sync finished. The fragment then calls
        // loadAppointments to fetch the rows, so a refresh takes two use case runs.
        useCaseHandler.execute(new SyncAppointments(), new SyncAppointments.RequestValues()
                , new UseCase.UseCaseCallback<SyncAppointments.ResponseValue>() {
                    @Override
                    public void onSuccess(SyncAppointments.ResponseValue response) {
                        if (view != null) {
                            view.appointmentsSynced();
                        }
                    }

                    @Override
                    public void onError(SyncAppointments.ResponseValue response) {
                        if (view != null) {
                            view.onError(response.getMessage());
                        }
                    }

                    @Override
                    public void onResult() {
                    }
                });
    }

    /**
     * start and stop do nothing; loading is driven by the fragment's view setup and refresh
     * gestures.
     */
    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }
}
