package unnamed;

import androidx.fragment.app.Fragment;

/**
 * A form fragment with a Bluetooth device to pick: its button (ClickListener kind 7) opens the
 * device search for the kind of device in selection (a BluetoothManager device type).
 */
public abstract class FormFragment extends Fragment {
    public int selection;
}
