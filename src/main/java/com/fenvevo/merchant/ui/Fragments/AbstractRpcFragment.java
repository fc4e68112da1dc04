package com.fenvevo.merchant.ui.Fragments;

import android.content.Context;
import androidx.fragment.app.Fragment;

import com.fenvevo.merchant.legacyEvents.EventDispatcher;

/**
 * Abstract fragment that receives RPC events.
 * Its listeners are registered while the fragment is attached.
 */
public abstract class AbstractRpcFragment extends Fragment implements EventDispatcher.kcEventListener {

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Listeners are registered only after the base attach completes, so a handler that touches
		// the host sees an attached fragment.
		registerListeners();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Unregistering on detach pairs with onAttach, so events stop once the fragment has no
		// host.
		unRegisterListeners();
	}

}
