package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import fr.fendato.android.nd2.R;

/**
 * The stock flow's packaging page: the deposit lines (OrderDeposit) of an expedition for a
 * customer, given as arguments; HistoryLoadTask mode 2 loads them off the UI thread, then wires
 * the list and the add button (DialogClickListener8 kind 5).
 */
public final class PackagingPanel extends Fragment implements StoreRowHost {
    public View rootView;
    public FragmentActivity host;
    public OrderDeposit deposit;
    // The deposit's expedition number and customer number (OrderDeposit's constructor).
    public int depositOrigin;
    public int depositConfig;
    public boolean listReady;
    public ListView packagingList;
    public StoreRowAdapter packagingAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.packaging_panel, container, false);
        this.host = requireActivity();
        Bundle args = getArguments();
        if (args != null) {
            this.depositOrigin = args.getInt("EXPNUM");
            this.depositConfig = args.getInt("NOCUSTOMER");
        }
        new HistoryLoadTask(this, this.host).execute();
        return this.rootView;
    }
}
