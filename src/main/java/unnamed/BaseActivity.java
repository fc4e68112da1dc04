package unnamed;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens (AppCompat: support action bar and fragment manager).
 */
public abstract class BaseActivity extends AppCompatActivity {
}
