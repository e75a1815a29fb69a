/*
 * Shows the appointment list in a RecyclerView inside a pull-to-refresh layout, together with an
 * expandable explanation text. Once the view exists it asks the presenter for the stored
 * appointments, and the answer comes back through appointmentsLoaded, which swaps in a new
 * adapter. A swipe raises the shared MainActivity.isRefreshing flag and starts a sync. Success
 * reaches appointmentsSynced, which stops the spinner and loads again. Any load or sync failure
 * reaches onError.
 */
package de.belbefen.minis.miniapp.screen.main.appointment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.belbefen.minis.miniapp.R;
import de.belbefen.minis.miniapp.base.Injection;
import de.belbefen.minis.miniapp.data.db.entity.AppointmentEntity;
import de.belbefen.minis.miniapp.expandabletextview.ExpandableTextView;
import de.belbefen.minis.miniapp.screen.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class AppointmentFragment extends Fragment implements AppointmentContract.View {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener;
    private AppointmentContract.Presenter appointmentPresenter;
    private AppointmentAdapter appointmentAdapter;
    /**
     * Starts empty so setAdapter has a list to hand the adapter if a configuration change comes
     * before the first load answers. appointmentsLoaded replaces this reference rather than
     * filling the list.
     */
    private List<AppointmentEntity> appointments = new ArrayList<>();
    private RelativeLayout expandButton;
    private ExpandableTextView appointmentInfoText;

    /**
     * Attaches an empty argument bundle; this class reads no arguments.
     */
    public static AppointmentFragment newInstance() {
        AppointmentFragment fragment = new AppointmentFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment passes itself as the presenter's view, so every presenter callback comes
        // back to the methods below.
        appointmentPresenter = new AppointmentPresenter(Injection.provideUseCaseHandler(), this);
    }

    /**
     * Rows are rebuilt from the kept appointments list, so a configuration change asks the
     * presenter for nothing.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // manually recreate the adapter
        setAdapter();
    }

    /**
     * Only inflates the layout; the child views are looked up in onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_appointment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.appointment_rv);
        // A vertical list, matching the vertical divider that setAdapter adds.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        refreshLayout = view.findViewById(R.id.appointment_swipe_layout);
        onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // This static flag is shared through MainActivity. It is set before the sync
                // starts and cleared in appointmentsSynced, or in onError when the sync fails.
                MainActivity.isRefreshing = true;
                appointmentPresenter.syncAppointments();
            }
        };
        refreshLayout.setOnRefreshListener(onRefreshListener);

        expandButton = view.findViewById(R.id.expand_appointment_info);
        appointmentInfoText = view.findViewById(R.id.appointment_info_text);
        expandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appointmentInfoText.handleExpand();
            }
        });

        // The expandable text gets the explanation string, the accordion icon view and the two
        // arrow drawables it switches between. The click handler above only forwards to
        // handleExpand.
        appointmentInfoText.init(getActivity(), getString(R.string.explanation_termine), view.findViewById(R.id.appointment_accordion_icon),
                R.drawable.ic_arrow_up_black, R.drawable.ic_arrow_down_black);

        // Made after all views are found, because the answer leads to setAdapter, which needs
        // recyclerView.
        appointmentPresenter.loadAppointments();
    }

    @Override
    public void appointmentsLoaded(List<AppointmentEntity> appointments) {
        if (getView() == null) return; // the view is gone: a late answer changes nothing
        this.appointments = appointments;
        setAdapter();
    }

    /**
     * Builds a new adapter over the current list on every call instead of updating the old one.
     * Each call adds one divider, so all existing decorations are removed first. Without that
     * loop, three loads would leave three dividers under every row.
     */
    private void setAdapter() {
        appointmentAdapter = new AppointmentAdapter((MainActivity)getActivity(), appointments);

        while (recyclerView.getItemDecorationCount() > 0) {
            recyclerView.removeItemDecorationAt(0);
        }
        recyclerView.setAdapter(appointmentAdapter);
        DividerItemDecoration dividerItemDecoration =
                new DividerItemDecoration(recyclerView.getContext(), LinearLayoutManager.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.expandable_tv_headerline));
        recyclerView.addItemDecoration(dividerItemDecoration);
        appointmentAdapter.notifyDataSetChanged();
    }

    @Override
    public void appointmentsSynced() {
        // The flag and spinner are reset before the reload, so they do not wait on it. The reload
        // then delivers the synced rows through appointmentsLoaded.
        MainActivity.isRefreshing = false;
        refreshLayout.setRefreshing(false);
        appointmentPresenter.loadAppointments();
    }

    @Override
    public void onError(String message) {
        // The toast needs the activity as context, so it is skipped when the fragment is detached.
        // The reset below still runs.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
        // Load and sync failures both come here. Both stop the spinner, with no reload, which
        // would only fail again.
        MainActivity.isRefreshing = false;
        refreshLayout.setRefreshing(false);
    }
}
