/*
 * Runs the group login. onCreate reads id, name and passwort from the intent extras, and each
 * button press is checked against passwort locally without any request. On a match, the id is
 * stored and LoginPresenter syncs the group. groupDataSynced then opens GroupDetailActivity, while
 * onError only shows a toast. storeGruppe and getNameGruppeLoggedIn share one preferences file and
 * key.
 */
package de.belbefen.minis.miniapp.screen.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import de.belbefen.minis.miniapp.R;
import de.belbefen.minis.miniapp.base.App;
import de.belbefen.minis.miniapp.base.Injection;
import de.belbefen.minis.miniapp.data.db.entity.GroupEntity;
import de.belbefen.minis.miniapp.screen.groupdetail.GroupDetailActivity;

/**
 * Asks for the password of the group GroupAdapter passed in (extras id, name and passwort). The
 * right password stores the group as logged in, syncs its data and opens its detail screen.
 */
public class LoginActivity extends AppCompatActivity implements LoginContract.View {

    private static final String gruppePrefs = "gruppe";
    private static final String gruppeKey = "gruppe_id";

    private LoginContract.Presenter loginPresenter;
    private String id;
    private String passwort;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        loginPresenter = new LoginPresenter(Injection.provideUseCaseHandler(), this);

        Bundle bundles = getIntent().getExtras();
        // Without extras, id and passwort stay null, and since no input equals null, every press
        // then shows the wrong-password toast.
        if (bundles != null) {
            id = bundles.getString("id");
            passwort = bundles.getString("passwort");
            ((TextView) findViewById(R.id.login_group_name)).setText(bundles.getString("name"));
        }

        final EditText passwordInput = findViewById(R.id.login_password);
        Button loginButton = findViewById(R.id.login_button);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String input = passwordInput.getText().toString();
                // Empty input is always rejected before the comparison. equals is exact and
                // case-sensitive, so surrounding spaces fail the match.
                if (!input.isEmpty() && input.equals(passwort)) {
                    // The id is stored before the sync starts, so it stays stored even if the sync
                    // then reports an error.
                    storeGruppe(id);
                    loginPresenter.syncGroupData(id);
                } else {
                    Toast.makeText(LoginActivity.this, getString(R.string.wrong_password), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void groupDataSynced(GroupEntity groupEntity) {
        Intent intent = new Intent(this, GroupDetailActivity.class);
        intent.putExtra("id", id);
        startActivity(intent);
        // finish removes the login screen from the back stack, so Back from the detail screen does
        // not return here. The synced entity itself is not used, only the id from the extras.
        finish();
    }

    @Override
    public void onError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Keeps the id of the logged-in group; "" forgets it.
     */
    public static void storeGruppe(String gruppe) {
        SharedPreferences.Editor editor = App.APP_CONTEXT.getSharedPreferences(gruppePrefs, Context.MODE_PRIVATE).edit();
        editor.putString(gruppeKey, gruppe);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a following getNameGruppeLoggedIn already sees the new id.
        editor.apply();
    }

    /**
     * The id of the logged-in group, or "" when none is.
     */
    public static String getNameGruppeLoggedIn(Context context) {
        return context.getSharedPreferences(gruppePrefs, Context.MODE_PRIVATE).getString(gruppeKey, "");
    }
}
