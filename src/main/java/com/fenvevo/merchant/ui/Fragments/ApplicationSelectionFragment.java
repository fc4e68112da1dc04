/*
 * Shows the selectable card applications from the screen's buttons and reports the choice over the
 * event bus. Tapping a row posts a SELECTION event carrying that button's directive, and tapping
 * cancel posts a CANCEL event. In both cases the fragment then triggers the activity's back press.
 * The title, info text and cancel label all come from the screen data, so it must be set before
 * onCreateView.
 */
package com.fenvevo.merchant.ui.Fragments;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvevo.merchant.CoreState;
import com.fenvevo.merchant.R;
import com.fenvevo.merchant.events.EmvUserActionEvent;
import com.fenvevo.merchant.serverdriven.model.ButtonData;
import com.fenvevo.merchant.serverdriven.model.Screen;
import com.fenvevo.merchant.ui.Adapters.ApplicationAdapter;

import icepick.Icepick;
import icepick.State;

public class ApplicationSelectionFragment extends CheckoutFragment {

    @State
    Screen mScreenData;
    private Button mCancel;
    private ListView mApplicationList;
    private TextView mEmptyListNotice;

    public static ApplicationSelectionFragment newInstance(final Screen screenData) {
        return ApplicationSelectionFragmentBuilder.newApplicationSelectionFragment(screenData);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state is restored first and the arguments are injected second, so the argument
        // screen data replaces any restored value.
        Icepick.restoreInstanceState(this, savedInstanceState);
        ApplicationSelectionFragmentBuilder.injectArguments(this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_aplication_selection, container, false);
        mCancel = (Button) rootView.findViewById(R.id.button_cancel);
        mApplicationList = (ListView) rootView.findViewById(R.id.applications_list);
        mEmptyListNotice = (TextView) rootView.findViewById(R.id.empty_list_notice);

        // These calls run after all three views are looked up, because the list setup also wires
        // the cancel button and the extras set its label.
        fillFragmentTitle();
        fillListWithData();
        fillSupplementaryInfo(rootView);

        return rootView;
    }

    private void fillFragmentTitle() {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(mScreenData.getTitle());
    }

    private void fillListWithData() {
        ApplicationAdapter applicationAdapter = new ApplicationAdapter(getActivity(), mScreenData.getButtons());
        mApplicationList.setAdapter(applicationAdapter);
        // The empty-list notice is hidden only when there are items. With no buttons it keeps the
        // visibility the layout gives it.
        if (!applicationAdapter.isEmpty()) {
            mEmptyListNotice.setVisibility(View.GONE);
        }
        setListeners();
    }

    private void setListeners() {
        mApplicationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // The adapter's items are the screen's ButtonData, so the clicked row maps back to
                // its directive.
                ButtonData applicationButton = (ButtonData) mApplicationList.getItemAtPosition(position);
                CoreState.getBus().post(new EmvUserActionEvent(EmvUserActionEvent.UserAction.SELECTION).setDirective(applicationButton.getDirective()));
                // The event is posted before the back press leaves the screen.
                getActivity().onBackPressed();
            }
        });
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                CoreState.getBus().post(new EmvUserActionEvent(EmvUserActionEvent.UserAction.CANCEL));
                getActivity().onBackPressed();
            }
        });
    }

    private void fillSupplementaryInfo(final View rootView) {
        TextView infoText = (TextView) rootView.findViewById(R.id.info_panel_text);
        // Reads the "info_text" and "cancel_button_text" entries of the screen's supplementary
        // info. The cancel label replaces whatever text the layout set.
        infoText.setText(mScreenData.getSuppInfo("info_text", String.class));
        mCancel.setText(mScreenData.getSuppInfo("cancel_button_text", String.class));
    }

    @Override
    public String getTitle() {
        if (mScreenData != null) {
            return mScreenData.getTitle();
        }
        return null;
    }
}
