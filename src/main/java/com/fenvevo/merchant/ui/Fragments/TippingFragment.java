/*
 * Puts the screen in the arguments Bundle in newInstance and reads it back in onCreate.
 * onCreateView then reuses the payment-type layout to list each button's name in a ListView. A tap
 * posts the matching button's directive on the shared bus as a ShowCheckoutScreenEvent.
 */
package com.fenvevo.merchant.ui.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvevo.merchant.CoreState;
import com.fenvevo.merchant.R;
import com.fenvevo.merchant.events.ShowCheckoutScreenEvent;
import com.fenvevo.merchant.serverdriven.model.ButtonData;
import com.fenvevo.merchant.serverdriven.model.Screen;

import java.util.ArrayList;
import java.util.List;

/**
 * Tipping screen of the server-driven checkout: the server sends the tip choices as the screen's
 * buttons; picking one posts its directive, as the payment-type screen does with its buttons.
 */
public class TippingFragment extends CheckoutFragment {
    private static final String ARG_SCREEN = "screen";

    Screen mScreenData;

    public static TippingFragment newInstance(Screen screenData) {
        TippingFragment fragment = new TippingFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_SCREEN, screenData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the fragment to come from newInstance: without arguments getArguments() returns
        // null and this line throws.
        mScreenData = (Screen) getArguments().getSerializable(ARG_SCREEN);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choose_payment_type, container, false);
        TextView infoLabel = (TextView) view.findViewById(R.id.info_label);
        // The subtitle, when the server sends one, says what the choices are.
        if (mScreenData.getSubtitle() != null) {
            infoLabel.setText(mScreenData.getSubtitle());
            infoLabel.setVisibility(View.VISIBLE);
        }
        // Final so the click listener can read it. Names are added in the same order, so list row
        // i always stands for buttons.get(i).
        final List<ButtonData> buttons = mScreenData.getButtons();
        List<String> names = new ArrayList<>();
        for (ButtonData button : buttons) {
            names.add(button.getName());
        }
        ListView list = (ListView) view.findViewById(R.id.list_payment_types);
        list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Position indexes the buttons list directly; for example, tapping the second row
                // (position 1) posts the directive of buttons.get(1).
                CoreState.getBus().post(new ShowCheckoutScreenEvent(buttons.get(position).getDirective()));
            }
        });
        return view;
    }

    @Override
    public String getTitle() {
        // Null while mScreenData is unset, for instance if the title is asked for before onCreate
        // has run.
        return mScreenData != null ? mScreenData.getTitle() : null;
    }
}
