/*
 * Shows the splash layout, has a presenter sync data, and then opens the main screen: right away
 * on success, or after 1.5 seconds on failure. The "miniplan" boolean from the launching intent is
 * kept in a field and passed on unchanged to the main screen.
 */
package de.belbefen.minis.miniapp.screen.splash;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import de.belbefen.minis.miniapp.R;
import de.belbefen.minis.miniapp.base.Injection;
import de.belbefen.minis.miniapp.screen.main.MainActivity;

public class SplashActivity extends AppCompatActivity implements SplashContract.View {

    private SplashContract.Presenter splashPresenter;
    /**
     * Stays false when the launching intent has no extras, and Bundle.getBoolean also gives false
     * when the key is missing.
     */
    private boolean startMiniplan = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            startMiniplan = bundle.getBoolean("miniplan");
        }

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        
        // The activity passes itself as the view, so the presenter's calls come back into
        // showSyncStarting and onSyncResult below.
        splashPresenter = new SplashPresenter(Injection.provideUseCaseHandler(), this);

        splashPresenter.syncData();
    }

    @Override
    public void goToMainActivity(long delay) {
        // Handler() binds to the calling thread's looper. The delay is in milliseconds, so 1500
        // waits 1.5 seconds before the main screen starts.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                intent.putExtra("miniplan", startMiniplan);
                startActivity(intent);
                // finish() removes the splash screen, so pressing back on the main screen does not
                // return here.
                finish();
            }
        }, delay);
    }

    @Override
    public void showSyncStarting() {
        TextView dataLoading = findViewById(R.id.data_loading);
        dataLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSyncResult(boolean success) {
        if (success) {
            // Sync was successful:
            // Start main activity right away
            goToMainActivity(0);
        } else {
            // Sync was not successful:
            // Provide small delay, then start main activity
            goToMainActivity(1500);
        }
    }
}
