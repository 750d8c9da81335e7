package hima.app.alpaga.messaging;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import hima.app.alpaga.messaging.fragment.ProfileFragment;

/**
 * Screen showing another user's profile (the "user" extra) through ProfileFragment, whose menu
 * blocks and reports that user.
 */
public class ProfileActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Recreation restores the fragment by itself, so it is only added the first time.
        if (savedInstanceState == null) {
            ProfileFragment fragment = new ProfileFragment();
            // The extras are handed over unchanged, so the fragment reads the same "user" key.
            fragment.setArguments(getIntent().getExtras());
            // commit() is asynchronous; the fragment is attached after onCreate returns.
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
