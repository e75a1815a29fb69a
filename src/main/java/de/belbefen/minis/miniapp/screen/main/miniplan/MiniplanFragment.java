/*
 * Shows two miniplan PDFs, a new and an old one, with their change dates, and lets the user open
 * them, pull to sync, or write an email. On view creation it builds a MiniplanPresenter, wires the
 * refresh and email controls, and asks for the stored plans. miniplanLoaded stores both entities
 * and binds the click handlers and date labels. A pull-to-refresh runs a sync, and a successful
 * sync reloads the plans so new data reaches the screen; both outcomes clear the shared
 * MainActivity.isRefreshing flag and the spinner.
 */
package de.belbefen.minis.miniapp.screen.main.miniplan;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.belbefen.minis.miniapp.R;
import de.belbefen.minis.miniapp.base.Injection;
import de.belbefen.minis.miniapp.data.db.entity.MiniplanEntity;
import de.belbefen.minis.miniapp.screen.main.MainActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MiniplanFragment extends Fragment implements MiniplanContract.View{

    private SwipeRefreshLayout.OnRefreshListener onRefreshListener;

    private SwipeRefreshLayout refreshLayout;

    private MiniplanContract.Presenter miniplanPresenter;

    /**
     * This and miniplanOld hold the entities from the last miniplanLoaded call; either may be
     * null, which the click handlers and showUpdatedDate check for.
     */
    private MiniplanEntity miniplanNew;

    private MiniplanEntity miniplanOld;

    public MiniplanFragment() {
        // Required empty public constructor
    }

    public static MiniplanFragment newInstance() {
        MiniplanFragment fragment = new MiniplanFragment();
        // Sets an empty argument bundle so getArguments() on the new fragment is non-null.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_mini_plan, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A new presenter is built on each view creation and bound to this fragment as its view.
        miniplanPresenter = new MiniplanPresenter(
                Injection.provideUseCaseHandler(), this);

        refreshLayout = view.findViewById(R.id.swipe_container);
        onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // MainActivity.isRefreshing is set here and cleared in miniplanSynced, or in
                // onError when the sync fails.
                MainActivity.isRefreshing = true;
                miniplanPresenter.syncMiniplan();
            }
        };
        refreshLayout.setOnRefreshListener(onRefreshListener);


        // E-Mail Button
        FloatingActionButton floatingEmailMiniplan = view.findViewById(R.id.floating_email_miniplan);
        floatingEmailMiniplan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email;
                // the recipient comes from a string resource.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", getResources().getString(R.string.email_miniplan), null));
                startActivity(Intent.createChooser(intent, "Vorgang abschließen mit"));
            }
        });

        // Shows whatever plans are stored already, without waiting for a sync.
        miniplanPresenter.loadMiniplan();
    }



    @Override
    public void miniplanLoaded(MiniplanEntity miniplanNew, MiniplanEntity miniplanOld) {
        this.miniplanNew = miniplanNew;
        this.miniplanOld = miniplanOld;

        // getView() is only non-null between onCreateView and onDestroyView. A result that arrives
        // outside that window changes nothing.
        if (getView() == null) return;
        ImageView mivNew = getView().findViewById(R.id.miniplan_neu);
        ImageView mivOld = getView().findViewById(R.id.miniplan_alt);
        setMiniplanClickListener(mivNew, this.miniplanNew);
        setMiniplanClickListener(mivOld, this.miniplanOld);
        showUpdatedDate();
    }

    /**
     * Each load replaces the listener, so a tap uses the entity captured at the latest load.
     */
    private void setMiniplanClickListener(ImageView iv, final MiniplanEntity miniplan) {

        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (miniplan != null) {
                    // The PDF is looked up in app-private storage under the plan's type followed
                    // by .pdf.
                    File filePlan = new File(getActivity().getFilesDir(), miniplan.getType() + ".pdf");
                    if (filePlan.exists()) {
                        // FileProvider turns the private file into a content URI another app can
                        // open; the authority passed, the package name, has to match a provider
                        // declared for the app.
                        Uri uriFile = FileProvider.getUriForFile(getActivity(), getActivity().getApplicationContext().getPackageName(), filePlan);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(uriFile, "application/pdf");
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // Grants the receiving PDF viewer read access to that URI; without it the
                        // viewer cannot open the file.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // The viewer activity is not kept in the back stack once the user leaves
                        // it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        startActivity(intent);
                    } else {
                        Toast.makeText(getActivity(), "Es wurden noch keine Minipläne heruntergeladen.", Toast.LENGTH_LONG).show();
                    }
                } else {
                    // A missing entity and a missing file give the same message.
                    Toast.makeText(getActivity(), "Es wurden noch keine Minipläne heruntergeladen.", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    // Wann ist Miniplan upgedated worden?
    public void showUpdatedDate() {

        // Both labels update only when both entities exist; if either is null they keep their
        // previous text.
        if(miniplanNew != null && miniplanOld != null) {

            // Day, month and four-digit year separated by dots, formatted with the device's
            // locale.
            SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
            Date dateNew = miniplanNew.getUpdated_date();
            Date dateOld = miniplanOld.getUpdated_date();

            TextView tvUpdatedNew = getView().findViewById(R.id.updated_new);
            TextView tvUpdatedOld = getView().findViewById(R.id.updated_old);

            tvUpdatedNew.setText(String.format("Geändert am %s", sdf.format(dateNew)));
            tvUpdatedOld.setText(String.format("Geändert am %s", sdf.format(dateOld)));
        }
    }

    @Override
    public void miniplanSynced() {
        MainActivity.isRefreshing = false;
        // Stops the spinner, then reloads so the freshly synced plans and dates are bound to the
        // screen.
        refreshLayout.setRefreshing(false);
        miniplanPresenter.loadMiniplan();
    }

    @Override
    public void onError(String message) {
        // Errors from both loading and syncing end the refresh state, with no reload, which would
        // only fail again.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }

        MainActivity.isRefreshing = false;
        refreshLayout.setRefreshing(false);
    }
}
