/*
 * Shows the document list in a RecyclerView inside a pull-to-refresh layout, together with an
 * expandable explanation text. Once the view exists it asks the presenter for the stored
 * documents, and documentsLoaded swaps in a new adapter. A swipe raises the shared
 * MainActivity.isRefreshing flag and starts a sync. Success reaches documentsSynced, which stops
 * the spinner and loads again. Any load or sync failure reaches onError.
 */
package de.belbefen.minis.miniapp.screen.main.document;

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
import de.belbefen.minis.miniapp.data.db.entity.DocumentEntity;
import de.belbefen.minis.miniapp.expandabletextview.ExpandableTextView;
import de.belbefen.minis.miniapp.screen.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class DocumentFragment extends Fragment implements DocumentContract.View {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener;
    private DocumentContract.Presenter documentPresenter;
    private DocumentAdapter documentAdapter;
    /**
     * Starts empty so setAdapter has a list if a configuration change comes before the first load
     * answers. documentsLoaded replaces the reference rather than filling this list.
     */
    private List<DocumentEntity> documents = new ArrayList<>();
    private RelativeLayout expandButton;
    private ExpandableTextView documentInfoText;

    /**
     * The framework recreates fragments through a public no-argument constructor, so this one must
     * stay.
     */
    public DocumentFragment() {

    }

    public static DocumentFragment newInstance() {
        DocumentFragment fragment = new DocumentFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is the presenter's view, so its callbacks arrive at the methods below.
        documentPresenter = new DocumentPresenter(Injection.provideUseCaseHandler(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_document, container, false);
    }

    /**
     * Rebuilds the rows from the kept list; no new load is requested.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // manually recreate the adapter
        setAdapter();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.document_rv);
        // A vertical list, matching the vertical divider added in setAdapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshLayout = view.findViewById(R.id.document_swipe_layout);

        onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // This shared static flag is cleared again in documentsSynced, or in onError on
                // errors.
                MainActivity.isRefreshing = true;
                documentPresenter.syncDocuments();
            }
        };

        refreshLayout.setOnRefreshListener(onRefreshListener);
        expandButton = view.findViewById(R.id.expand_document_info);
        documentInfoText = view.findViewById(R.id.document_info_text);
        expandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                documentInfoText.handleExpand();
            }
        });

        // Gets the explanation text, the accordion icon view and the two arrow drawables it
        // switches between.
        documentInfoText.init(getActivity(), getString(R.string.explanation_zettel), view.findViewById(R.id.document_accordion_icon),
                R.drawable.ic_arrow_up_black, R.drawable.ic_arrow_down_black);

        // Runs last because its answer reaches setAdapter, which needs recyclerView already found.
        documentPresenter.loadDocuments();
    }

    @Override
    public void documentsLoaded(List<DocumentEntity> documents) {
        if (getView() == null) return; // the view is gone: a late answer changes nothing
        this.documents = documents;
        setAdapter();
    }

    /**
     * A new adapter replaces the old one on every call. Setting it makes the RecyclerView rebind
     * all rows, so no notify call follows. Existing decorations are cleared first because each
     * call adds one divider. Without the loop, two reloads would leave two dividers under every
     * row.
     */
    private void setAdapter() {
        documentAdapter = new DocumentAdapter((MainActivity)getActivity(), documents);

        while (recyclerView.getItemDecorationCount() > 0) {
            recyclerView.removeItemDecorationAt(0);
        }
        recyclerView.setAdapter(documentAdapter);
        DividerItemDecoration dividerItemDecoration =
                new DividerItemDecoration(recyclerView.getContext(), LinearLayoutManager.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.expandable_tv_headerline));
        recyclerView.addItemDecoration(dividerItemDecoration);
    }

    @Override
    public void documentsSynced() {
        MainActivity.isRefreshing = false;
        // The spinner and flag end before the reload, which then brings the synced rows through
        // documentsLoaded.
        refreshLayout.setRefreshing(false);
        documentPresenter.loadDocuments();
    }

    @Override
    public void onError(String message) {
        // Skipped when detached, since the toast needs the activity as context. The reset below
        // still runs.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
        // Load and sync errors both end here, which always stops the refresh spinner, with no
        // reload, which would only fail again.
        MainActivity.isRefreshing = false;
        refreshLayout.setRefreshing(false);
    }
}
