/*
 * Shows the paired terminals as a swipeable pager during reader setup, with one page per terminal,
 * and offers a button that adds another terminal. The terminal list comes from the fragment
 * arguments and is read in onCreate through the builder. createInstructionView builds the pager
 * adapter from that list, and updateMiuraTerminals can replace the list later. The left button
 * asks the setup presenter to attempt a connection with silent set to false.
 */
package com.fenvevo.merchant.ui.Fragments;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvevo.adyen.MiuraTerminal;
import com.fenvevo.merchant.R;
import com.fenvevo.merchant.ui.Views.SetupPagerView;

import java.util.ArrayList;
import java.util.List;

public class MiuraPairedDeviceListFragment extends MiuraSetupFragment {

    /**
     * Assigned by MiuraPairedDeviceListFragmentBuilder.injectArguments from the "miuraTerminals"
     * argument; it is package-private so that the builder can write it.
     */
    ArrayList<MiuraTerminal> mMiuraTerminals;
    protected SetupPagerView mSetupPagerView;

    private MiuraTerminalPagerAdapter mMiuraTerminalPagerAdapter;

    public static MiuraPairedDeviceListFragment newInstance(ArrayList<MiuraTerminal> miuraTerminals) {
        return MiuraPairedDeviceListFragmentBuilder.newMiuraPairedDeviceListFragment(miuraTerminals);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Copies the terminal list from the arguments into mMiuraTerminals, and throws
        // IllegalStateException if there are no arguments or the key is missing.
        MiuraPairedDeviceListFragmentBuilder.injectArguments(this);
    }

    @Override
    protected View createInstructionView(ViewGroup container) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.instruction_setup_pager, container, false);

        mSetupPagerView = (SetupPagerView) view.findViewById(R.id.setup_pager);

        // The cast assumes the context is a FragmentActivity; the page fragments are hosted by the
        // activity's support fragment manager, not by this fragment's child manager.
        FragmentManager fm = ((FragmentActivity) this.getContext()).getSupportFragmentManager();
        mMiuraTerminalPagerAdapter = new MiuraTerminalPagerAdapter(fm, mMiuraTerminals);
        mSetupPagerView.setAdapter(mMiuraTerminalPagerAdapter);

        return view;
    }

    /**
     * Needs createInstructionView to have run first, because mMiuraTerminalPagerAdapter and
     * mSetupPagerView are only assigned there.
     */
    public void updateMiuraTerminals(List<MiuraTerminal> miuraTerminals) {
        mMiuraTerminalPagerAdapter.setMiuraTerminals(miuraTerminals);
        mSetupPagerView.setAdapter(mMiuraTerminalPagerAdapter);
    }

    @Override
    protected int getLeftButtonText() {
        return R.string.sumup_miura_setup_add_terminal;
    }

    @Override
    protected int getLeftButtonLayout() {
        return R.layout.button_setup_tertiary;
    }

    @Override
    protected void handleLeftButtonClick() {
        attemptConnection(false);
    }

    /**
     * Maps each terminal to one page: getText returns the terminal's name as the page label,
     * getItem returns a new MiuraTerminalPageFragment for that terminal, and getCount returns the
     * list size.
     */
    public class MiuraTerminalPagerAdapter extends SetupPagerView.StepAdapter {

        private List<MiuraTerminal> mMiuraTerminals;

        public MiuraTerminalPagerAdapter(FragmentManager fm, ArrayList<MiuraTerminal> miuraTerminals) {
            super(fm);
            mMiuraTerminals = miuraTerminals;
        }

        @Override
        public String getText(int position) {
            return mMiuraTerminals.get(position).getName();
        }

        @Override
        public Fragment getItem(int position) {
            return MiuraTerminalPageFragment.newInstance(mMiuraTerminals.get(position));
        }

        @Override
        public int getCount() {
            return mMiuraTerminals.size();
        }

        /**
         * The outer fragment can call this private method because this is an inner class;
         * notifyDataSetChanged tells the adapter's observers that the page count and pages may
         * have changed.
         */
        private void setMiuraTerminals(List<MiuraTerminal> miuraTerminals) {
            mMiuraTerminals = miuraTerminals;
            notifyDataSetChanged();
        }
    }
}
