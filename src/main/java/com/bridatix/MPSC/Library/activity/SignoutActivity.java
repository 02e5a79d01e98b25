/*
 * Confirms sign-out. When the checkbox is ticked, the button clears shared preferences, deletes
 * every file in the databases directory, and restarts the app at the splash screen in a new task.
 * When it is unticked, the button only shows a toast asking the user to accept. The back icon just
 * closes the screen.
 */
package com.bridatix.MPSC.Library.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.google.android.material.button.MaterialButton;
import com.bridatix.MPSC.Library.R;
import com.bridatix.MPSC.Library.interfaces.BaseInterface;
import com.bridatix.MPSC.Library.utils.AppSharedPreferance;

import java.io.File;

public class SignoutActivity extends BaseActivity implements BaseInterface {
    private TextView tvActionBarTitle;
    private AppCompatCheckBox ckSignout;
    private MaterialButton btSignout;
    private ImageView ivBack;
    private AppSharedPreferance appSharedPreferance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signout_activity);
        initUI();
        initData();
        initListeners();
    }

    @Override
    public void initUI() {
        tvActionBarTitle = findViewById(R.id.tvActionBarTitle);
        ckSignout = findViewById(R.id.ckSignout);
        btSignout = findViewById(R.id.btSignout);
        ivBack = findViewById(R.id.ivBack);
    }

    @Override
    public void initData() {
        tvActionBarTitle.setText(getString(R.string.sign_out_txt));
        MpscLibraryApplication.getInstance().trackActivity(SignoutActivity.class.getSimpleName());
        appSharedPreferance = new AppSharedPreferance(SignoutActivity.this);
    }

    @Override
    public void initListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btSignout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ckSignout.isChecked()) {
                    // Preferences are cleared before the restart, so SplashActivity routes from
                    // empty stored state; with no stored device id it generates a new one first.
                    appSharedPreferance.clearSSharedPref();
                    deleteBooks();
                    // CLEAR_TASK together with NEW_TASK removes every activity of the current
                    // task, so Back cannot return to signed-in screens.
                    Intent intent = new Intent(SignoutActivity.this, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                } else
                    Toast.makeText(SignoutActivity.this, R.string.accept_signout_bt, Toast.LENGTH_SHORT).show();
            }
        });
    }

    // Removes every file in the app's databases directory.
    private void deleteBooks() {
        // The databases folder under the app's data directory is where SQLite databases opened by
        // name are kept, so downloaded book databases go too.
        String parentDir = getApplicationInfo().dataDir + "/databases";
        File dir = new File(parentDir);
        String[] children = new String[0];

        // If the folder does not exist, nothing is deleted.
        if (dir.isDirectory()) {
            children = dir.list();

            for (int i = 0; i < children.length; i++) {
                // The result of each delete is ignored, and sign-out goes on even if a file stays.
                new File(dir, children[i]).delete();
            }
        }
    }
}
