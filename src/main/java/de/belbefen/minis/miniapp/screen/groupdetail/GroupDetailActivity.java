/*
 * Shows one group. The activity reads a group id and a loadData flag from its intent, asks a
 * GroupDetailPresenter to load the group, and renders it when groupLoaded or groupDataSynced
 * arrives. Rendering sets the toolbar title, shows a stored group image with a fallback, and puts
 * the HTML from getAnkuendigungen into a styled WebView; a tap on the image opens a stored PDF. A
 * swipe, or confirming the dialog shown when loadData is true, asks the presenter to sync; a
 * failure toasts and loads the group again. A floating button logs out by clearing the stored
 * group and its files.
 */
package de.belbefen.minis.miniapp.screen.groupdetail;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.belbefen.minis.miniapp.R;
import de.belbefen.minis.miniapp.base.Injection;
import de.belbefen.minis.miniapp.data.db.entity.GroupEntity;
import de.belbefen.minis.miniapp.screen.login.LoginActivity;
import de.belbefen.minis.miniapp.screen.main.MainActivity;
import de.belbefen.minis.miniapp.screen.main.group.GroupFragment;

import java.io.File;

public class GroupDetailActivity extends AppCompatActivity implements GroupDetailContract.View{
    private GroupDetailContract.Presenter groupDetailPresenter;
    private Toolbar toolbar;
    /**
     * id and loadData keep their defaults, null and false, when the intent has no extras; then no
     * dialog appears and loadGroup receives a null id.
     */
    private String id;
    private boolean loadData;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Held as a field so the dialog's OK button can run the same sync action as a swipe.
     */
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener;
    /**
     * The last group received from the presenter; showGroup reads it, so it must be set before
     * showGroup runs.
     */
    private GroupEntity group;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_detail);
        groupDetailPresenter = new GroupDetailPresenter(Injection.provideUseCaseHandler(), this);
        Bundle bundles = getIntent().getExtras();
        if(bundles != null){
            id = bundles.getString("id");
            loadData = bundles.getBoolean("loadData");
        }

        toolbar = findViewById(R.id.toolbar_gruppe);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The dialog's OK handler reads onRefreshListener only when clicked, and onCreate assigns
        // that listener further down, so it is set by the time a click arrives.
        if(loadData){
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle(getResources().getString(R.string.alert_gruppe));
            alertDialog.setMessage(getResources().getString(R.string.alertmessage_gruppe));
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "ABBRECHEN",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Calls the sync directly rather than through the refresh layout, so
                            // no swipe gesture is needed.
                            onRefreshListener.onRefresh();
                        }
                    });
            alertDialog.show();
            // Replacing the extra with false means later reads of this intent no longer ask for a
            // sync.
            getIntent().removeExtra("loadData");
            getIntent().putExtra("loadData", false);
        }

        refreshLayout = findViewById(R.id.swipe_container_gruppe);
        onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                groupDetailPresenter.syncGroupData(id);
            }
        };
        refreshLayout.setOnRefreshListener(onRefreshListener);

        FloatingActionButton fab = findViewById(R.id.floating_logout);
        fab.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                logout();
            }
        });

        //noinspection ConstantConditions
        groupDetailPresenter.loadGroup(id);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
    }

    public void logout(){
        // Clears the stored group, then deletes the group image and PDF; for a missing file,
        // delete just returns false, and that result is ignored.
        LoginActivity.storeGruppe("");
        File gruppenbild = new File(getFilesDir(), "gruppenbild.jpg");
        File pdf = new File(getFilesDir(), "GP.pdf");
        gruppenbild.delete();
        pdf.delete();
        // Swaps the main screen to a new GroupFragment through MainActivity's static reference
        // before this activity closes.
        MainActivity.replaceFragmentStatic(MainActivity.mainActivity,GroupFragment.newInstance(), R.drawable.minigruppen);
        onBackPressed();
    }

    @Override
    public void groupLoaded(GroupEntity group) {
        this.group = group;
        showGroup();
    }

    /**
     * Runs after both a load and a sync, so each call reads the image file again, rebuilds the
     * WebView page and sets the click listener again.
     */
    private void showGroup(){
        getSupportActionBar().setTitle(group.getName());
        ImageView imageView = findViewById(R.id.gruppe_image);
        File gruppenbild = new File(getFilesDir(), "gruppenbild.jpg");
        Bitmap b = null;
        // decodeFile yields null for a file it cannot decode, so b is null both when the image is
        // missing and when it is unreadable; either case falls back to the navheader drawable.
        if(gruppenbild.exists())
            b = BitmapFactory.decodeFile(gruppenbild.getAbsolutePath());
        if(b != null){
            imageView.setImageBitmap(b);
        }else{
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.navheader));
        }

        WebView mWebView = findViewById(R.id.gruppe_announcements_webview);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAppCacheEnabled(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.getSettings().setDomStorageEnabled(true);
        webSettings.setSaveFormData(true);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        else
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);


        // Uses the same page skeleton as the article screen: the base element resolves relative
        // links and the stylesheet, and the group's HTML from getAnkuendigungen goes into the
        // content div.
        String head = "<html>\n<head>\n<meta charset=\"utf-8\">\n<base href=\"http://parish.example/\" target=\"_blank\">\n<link href=\"http://parish.example/layout/style.css\" type=\"text/css\" rel=\"stylesheet\"/></head>\n<body>\n<section id=\"main\">\n<div id=\"content\">\n";
        String tail = "</div>\n</section>\n</body>\n</html>";
        String html = head+group.getAnkuendigungen()+tail;

        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(i);
                return true;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                // Restyles the body and main section after the load and again on each resource
                // load, over the linked stylesheet; unlike the article screen, there is no
                // progress bar to hide here.
                view.loadUrl("javascript:(function() { " +
                        "var body = document.getElementsByTagName(\"body\")[0];" +
                        "body.style.background = \"white\";" +
                        "})()");
                view.loadUrl("javascript:(function() { " +
                        "var main = document.getElementById(\"main\");" +
                        "main.style.margin = \"10 auto auto auto\";" +
                        "})()");
            }
            @Override
            public void onLoadResource(WebView view, String url) {
                view.loadUrl("javascript:(function() { " +
                        "var body = document.getElementsByTagName(\"body\")[0];" +
                        "body.style.background = \"white\";" +
                        "})()");
                view.loadUrl("javascript:(function() { " +
                        "var main = document.getElementById(\"main\");" +
                        "main.style.margin = \"10 auto auto auto\";" +
                        "})()");
            }
        });
        mWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);

        imageView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                File file = new File(getFilesDir(), "GP.pdf");
                if(file.exists()){
                    // getUriForFile needs a FileProvider registered under the package name as
                    // authority whose paths cover the files directory; the read grant lets the
                    // viewer app open the file from private storage.
                    Uri path = FileProvider.getUriForFile(GroupDetailActivity.this, getApplicationContext().getPackageName(), file);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(path, "application/pdf");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // NO_HISTORY keeps the viewer's activity off the back stack once the user
                    // leaves it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    startActivity(intent);
                }else{
                    // Without a stored PDF, the tap only shows a toast.
                    Toast.makeText(GroupDetailActivity.this, "Es wurde noch kein Gruppenprogramm heruntergeladen.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void groupDataSynced(GroupEntity group) {
        // Stops the swipe spinner before the synced group is rendered.
        refreshLayout.setRefreshing(false);
        this.group = group;
        showGroup();
    }

    @Override
    public void onError(String errorMsg) {
        // A failed load and a failed sync both arrive here. After the toast, the spinner is
        // stopped and the group is loaded again, so the screen shows whatever loadGroup returns.
        refreshLayout.setRefreshing(false);
        Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
        groupDetailPresenter.loadGroup(id);
    }

}
