/*
 * Runs the home screen: an article list with sticky year headers, a news button that opens a
 * dialog, pull-to-refresh and a collapsible info text, all driven by a HomePresenter created in
 * onCreate. onViewCreated requests both articles and news. articlesLoaded keeps the list and
 * rebuilds the adapter, and newsLoaded shows the news button and binds its dialog. A swipe syncs
 * both sets, and each synced callback reloads only its own set. Configuration changes rebuild the
 * article list from the last kept list.
 */
package de.belbefen.minis.miniapp.screen.main.home;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.belbefen.minis.miniapp.R;
import de.belbefen.minis.miniapp.base.Injection;
import de.belbefen.minis.miniapp.data.db.entity.ArticleEntity;
import de.belbefen.minis.miniapp.data.db.entity.NewsEntity;
import de.belbefen.minis.miniapp.expandabletextview.ExpandableTextView;
import de.belbefen.minis.miniapp.screen.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment implements HomeContract.View {
    private HomeContract.Presenter homePresenter;

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private ArticleAdapter articleAdapter;
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener;
    private RelativeLayout expandButton;
    private ExpandableTextView homeInfoText;
    /**
     * Both lists start empty, so setAdapter has a list before the first load; the news list is
     * read when the dialog opens, not when the button is set up.
     */
    private List<ArticleEntity> articles = new ArrayList<>();
    private List<NewsEntity> newsList = new ArrayList<>();

    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        homePresenter = new HomePresenter(Injection.provideUseCaseHandler(), this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds the adapter and decorations from the kept articles; recyclerView must already
        // be set, so onViewCreated must have run.
        setAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.article_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        refreshLayout = view.findViewById(R.id.home_swipe_layout);
        onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Both syncs start together. Only articlesSynced and onError clear the flag and
                // the spinner, and newsSynced only reloads the news, so the spinner ends with the
                // article sync.
                MainActivity.isRefreshing = true;
                homePresenter.syncArticles();
                homePresenter.syncNews();
            }
        };
        refreshLayout.setOnRefreshListener(onRefreshListener);

        expandButton = view.findViewById(R.id.expand_article_info);
        homeInfoText = view.findViewById(R.id.home_info_text);

        expandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homeInfoText.handleExpand();
            }
        });

        // The info text gets its string, the accordion icon view and the two arrow drawables; the
        // click listener above only toggles it through handleExpand.
        homeInfoText.init(getActivity(), getString(R.string.home_explanation), view.findViewById(R.id.home_accordion_icon), R.drawable.ic_arrow_up_black, R.drawable.ic_arrow_down_black);

        // Each load answers through its own callback and updates only its own part of the screen:
        // the list or the news button.
        homePresenter.loadArticles();
        homePresenter.loadNews();
    }


    @Override
    public void articlesLoaded(List<ArticleEntity> articles) {
        if (getView() == null) return; // the view is gone: a late answer changes nothing


        this.articles = articles;
        setAdapter();

    }

    /**
     * Builds a new adapter from the articles field, removes every decoration, then adds the
     * divider and a StickyHeaderDecoration bound to that new adapter; the removal keeps repeated
     * calls from stacking dividers or leaving headers tied to an old adapter.
     */
    private void setAdapter() {
        articleAdapter = new ArticleAdapter((MainActivity) getActivity(), articles);

        while (recyclerView.getItemDecorationCount() > 0)
            recyclerView.removeItemDecorationAt(0);

        recyclerView.setAdapter(articleAdapter);

        DividerItemDecoration categoryDividerDecoration = new DividerItemDecoration(recyclerView.getContext(),
                DividerItemDecoration.VERTICAL);
        categoryDividerDecoration.setDrawable(getResources().getDrawable(R.drawable.expandable_tv_headerline));
        recyclerView.addItemDecoration(categoryDividerDecoration);
        // Added after the divider and built from this adapter, so the headers use its year ids and
        // header views.
        recyclerView.addItemDecoration(new StickyHeaderDecoration(articleAdapter));
    }

    @Override
    public void articlesSynced() {

        MainActivity.isRefreshing = false;
        refreshLayout.setRefreshing(false);
        // The fresh articles come back through articlesLoaded, which rebuilds the list.
        homePresenter.loadArticles();
    }

    @Override
    public void newsLoaded(List<NewsEntity> newsList) {
        if (getView() == null) return; // the view is gone: a late answer changes nothing
        this.newsList = newsList;
        // Looked up on every call from the current view, which the check above requires to exist.
        FloatingActionButton newsBtn = getView().findViewById(R.id.floating_news);
        // The button is shown and given a listener only for a non-empty list; an empty list leaves
        // the button as it was.
        if (this.newsList.size() > 0) {
            newsBtn.show();
            // The listener is replaced on each load and reads newsList at click time, so the
            // dialog lists the entries from the latest load.
            newsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    View newsAlert = getActivity().getLayoutInflater().inflate(R.layout.news_alert, null);
                    LinearLayout newsContainer = newsAlert.findViewById(R.id.news_container);
                    // counter counts the expired entries that are skipped.
                    int counter = 0;

                    for (NewsEntity newsEntity : HomeFragment.this.newsList) {
                        if (!newsEntity.isExpired()) {
                            // Each unexpired entry gets its own inflated row, added to the
                            // container in list order.
                            LinearLayout linearLayout = (LinearLayout)getActivity().getLayoutInflater().inflate(R.layout.news_element, null);
                            TextView titel = linearLayout.findViewById(R.id.news_title);
                            TextView datum = linearLayout.findViewById(R.id.news_datum);

                            // split[1] is the text after the first "<a href='". Text before the
                            // anchor is dropped: "Title <a href='x.html'>Go</a>" becomes "<a
                            // href='" + homepage + "x.html'>Go</a>". A name without an anchor is
                            // shown as it is.
                            String[] split = newsEntity.getName().split("<a href='");

                            // Prefix the link target with the homepage address
                            titel.setText(Html.fromHtml(split.length > 1 ? "<a href='" + getResources().getString(R.string.homepage) + split[1] : newsEntity.getName()));
                            // LinkMovementMethod makes the anchor in the title open when it is
                            // tapped.
                            titel.setMovementMethod(LinkMovementMethod.getInstance());
                            datum.setText(newsEntity.getDatum());
                            newsContainer.addView(linearLayout);

                        } else{
                            counter++;
                        }
                    }

                    // Shows the empty view only when every entry is expired: with 3 entries and 3
                    // expired it appears, and with 2 expired it stays hidden.
                    if(counter == HomeFragment.this.newsList.size()){
                        newsContainer.findViewById(R.id.no_news_view).setVisibility(View.VISIBLE);
                    }

                    // The OK handler does nothing itself; AlertDialog dismisses the dialog after
                    // any of its buttons is clicked.
                    new AlertDialog.Builder(getActivity())
                            .setTitle("News")
                            .setView(newsAlert)
                            .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).create().show();
                }
            });

        }
    }

    @Override
    public void newsSynced() {
        // The fresh news comes back through newsLoaded, which rebinds the button and its listener.
        homePresenter.loadNews();
    }

    @Override
    public void onError(String message) {
        // getActivity is null once the fragment is detached; the toast is skipped then, but the
        // refresh state below is still reset.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }

        // An error from any of the four calls ends the refresh, with no reload, which would only
        // fail again.
        MainActivity.isRefreshing = false;
        refreshLayout.setRefreshing(false);
    }
}
