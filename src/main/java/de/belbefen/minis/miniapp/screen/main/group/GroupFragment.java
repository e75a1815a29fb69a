/*
 * Shows the groups list with pull-to-refresh and a collapsible info text, driven by a
 * GroupPresenter created in onCreate. onViewCreated wires the views and requests the stored
 * groups, and groupsLoaded keeps that list and rebuilds the adapter. A swipe requests a sync, and
 * groupsSynced stops the spinner and loads the groups again, so the list is read afresh after each
 * sync. Configuration changes rebuild the adapter from the list that was last kept.
 */
package de.belbefen.minis.miniapp.screen.main.group;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.belbefen.minis.miniapp.R;
import de.belbefen.minis.miniapp.base.Injection;
import de.belbefen.minis.miniapp.data.db.entity.GroupEntity;
import de.belbefen.minis.miniapp.expandabletextview.ExpandableTextView;
import de.belbefen.minis.miniapp.screen.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class GroupFragment extends Fragment implements GroupContract.View {
    private GroupContract.Presenter groupPresenter;

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private GroupAdapter groupAdapter;
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener;
    private RelativeLayout expandButton;
    private ExpandableTextView groupInfoText;
    /**
     * Starts as an empty list, so setAdapter has a list to show before groupsLoaded has run.
     */
    private List<GroupEntity> groups = new ArrayList<>();

    /**
     * The arguments are an empty Bundle, and the fragment reads no arguments.
     */
    public static GroupFragment newInstance(){
        GroupFragment fragment = new GroupFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance, so the presenter survives view recreation and exists
        // before onViewCreated calls loadGroups.
        groupPresenter = new GroupPresenter(Injection.provideUseCaseHandler(), this);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds the adapter and decorations from the kept list; it uses recyclerView, so
        // onViewCreated must already have run.
        setAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_group, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.group_rv);
        // A vertical LinearLayoutManager gives one group per row, top to bottom.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        refreshLayout = view.findViewById(R.id.group_swipe_layout);
        onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Shared flag on MainActivity for a refresh in progress; cleared in groupsSynced,
                // or in onError.
                MainActivity.isRefreshing = true;
                groupPresenter.syncGroups();
            }
        };
        refreshLayout.setOnRefreshListener(onRefreshListener);

        expandButton = view.findViewById(R.id.expand_group_info);
        groupInfoText = view.findViewById(R.id.group_info_text);

        expandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                groupInfoText.handleExpand();
            }
        });

        // The info text gets its string, the accordion icon view and the two arrow drawables here;
        // the click listener above only toggles it through handleExpand.
        groupInfoText.init(getActivity(), getString(R.string.info_gruppen), view.findViewById(R.id.group_accordion_icon), R.drawable.ic_arrow_up_black, R.drawable.ic_arrow_down_black);

        // The first load runs each time the view is created; later loads come from groupsSynced.
        groupPresenter.loadGroups();
    }


    @Override
    public void groupsLoaded(List<GroupEntity> groups) {
        if (getView() == null) return; // the view is gone: a late answer changes nothing


        this.groups = groups;
        setAdapter();

    }

    /**
     * Creates a new adapter on every call instead of updating the old one, so the whole list is
     * redrawn from the groups field.
     */
    private void setAdapter(){
        groupAdapter = new GroupAdapter((MainActivity) getActivity(), groups);

        // Removes every decoration before the divider is added again; without this, each load and
        // each configuration change would stack one more divider.
        while (recyclerView.getItemDecorationCount() > 0)
            recyclerView.removeItemDecorationAt(0);

        recyclerView.setAdapter(groupAdapter);

        DividerItemDecoration categoryDividerDecoration = new DividerItemDecoration(recyclerView.getContext(),
                DividerItemDecoration.VERTICAL);
        // The divider between rows is drawn with the expandable_tv_headerline drawable in place of
        // the default list divider.
        categoryDividerDecoration.setDrawable(getResources().getDrawable(R.drawable.expandable_tv_headerline));
        recyclerView.addItemDecoration(categoryDividerDecoration);
    }

    @Override
    public void groupsSynced() {
        // The flag and the spinner are cleared before the reload starts, so the spinner stops
        // while the reload is still running.
        MainActivity.isRefreshing = false;
        refreshLayout.setRefreshing(false);
        // The fresh list comes back through groupsLoaded, which rebuilds the adapter.
        groupPresenter.loadGroups();
    }

    @Override
    public void onError(String message) {
        // getActivity is null once the fragment is detached; the toast is skipped then, but the
        // refresh state below is still reset.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }

        // Errors end the refresh too, so the spinner does not stay on. Nothing is reloaded, as a
        // failed load would only fail again.
        MainActivity.isRefreshing = false;
        refreshLayout.setRefreshing(false);
    }
}
