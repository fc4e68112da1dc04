/*
 * One page of the Bluetooth discovery pager, showing the reader picture for a single scanned
 * device described by a PinPlusOverlayStep. newInstance stores the step in the arguments, onCreate
 * reads it back, and onCreateView builds everything from it, so the fragment must be created
 * through newInstance. A text overlay shows "##" plus the last three characters of the device
 * name, placed by padding sized from the page layout. When the step asks for the front, the back
 * starts hidden and a flip animation is posted 500 ms later on the main thread.
 */
package com.fenvevo.merchant.ui.Fragments;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvevo.merchant.R;
import com.fenvevo.merchant.helpers.ScannedPinPlusBluetoothDevice;
import com.fenvevo.merchant.ui.Fragments.PinPlusBluetoothDiscoveryFragment.PinPlusOverlayStep;
import com.fenvevo.readerlib.model.ReaderType;
import com.fenvevo.readerlib.pinplus.transport.BtSmartAirTransport;

/**
 * The fragment displaying the overlay for a scanned bluetooth device.
 */
public class PinPlusOverlayPageFragment extends Fragment {

    /**
     * Fractions of the page width and height used as the overlay's left and top padding, e.g. a
     * 400 px wide page gets (int)(0.47 × 400) = 188 px of left padding.
     */
    private final static double OVERLAY_POSITION_PERCENT_X = 0.47;
    private final static double OVERLAY_POSITION_PERCENT_Y = 0.535;

    private static final String PREFIX_OVERLAY = "##";
    private static final String EXTRA_STEP = "step";

    private PinPlusOverlayStep mStep;

    private ImageView mPinPlusFrontView;
    private ImageView mPinPlusBackView;
    private View mPinPlusBackContainer;

    private TextView mOverlay;

    public static PinPlusOverlayPageFragment newInstance(PinPlusOverlayStep step) {
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_STEP, step);

        PinPlusOverlayPageFragment fragment = new PinPlusOverlayPageFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStep = (PinPlusOverlayStep) getArguments().getSerializable(EXTRA_STEP);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pinplus_overlay_page, container, false);

        // Get height and width of the page layout
        int deviceHeightPx = view.getLayoutParams().height;
        int deviceWidthPx  = view.getLayoutParams().width;

        // Set the padding values
        mOverlay = (TextView) view.findViewById(R.id.tv_overlay);
        mOverlay.setPadding(
                (int) (OVERLAY_POSITION_PERCENT_X * deviceWidthPx),
                (int) (OVERLAY_POSITION_PERCENT_Y * deviceHeightPx),
                0,
                0);

        ScannedPinPlusBluetoothDevice bluetoothDevice = mStep.getScannedDevice();
        // Needs a name of at least three characters, otherwise substring throws; a name ending in
        // "XYZ" yields the overlay "##XYZ".
        String lastThreeCharacters = bluetoothDevice.getName()
                .substring(bluetoothDevice.getName().length() - 3, bluetoothDevice.getName().length());
        mOverlay.setText(PREFIX_OVERLAY + lastThreeCharacters);

        mPinPlusBackView = (ImageView) view.findViewById(R.id.iv_pinplus_back);
        mPinPlusBackContainer = view.findViewById(R.id.container_pinplus_back);
        mPinPlusFrontView = (ImageView) view.findViewById(R.id.iv_pinplus_front);

        // PINPLUS_AIR gets the Air back image and every other reader type gets the gmx one.
        mPinPlusBackView.setImageResource((mStep.getReaderType() == ReaderType.PINPLUS_AIR) ?
                R.drawable.pp_setup_scan_result_back_air :
                R.drawable.pp_setup_scan_result_back_gmx);

        if(mStep.isShowFront()) {
            // Alpha 0 hides the back until the flip animator brings it in.
            mPinPlusBackContainer.setAlpha(0);
            // The Air Lite front image is used only for PINPLUS_AIR readers whose advertised
            // service UUID matches; equals is called on the scanned UUID, so it must not be null
            // here.
            if ((mStep.getReaderType() == ReaderType.PINPLUS_AIR)
                    && mStep.getScannedDevice().getServiceUUID().equals(BtSmartAirTransport.AIR_LITE_SERVICE_UUID)) {
                mPinPlusFrontView.setImageResource(R.drawable.pp_setup_scan_result_front_air_lite);
            } else {
                mPinPlusFrontView.setImageResource(R.drawable.pp_setup_scan_result_front);
            }
            // The 500 ms delay lets the front show before it flips to the back.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    flip();
                }
            }, 500);
        }

        return view;
    }

    public void flip() {
        // The posted flip can run after the fragment has left its activity or while the activity
        // is finishing, and the animators below need a live activity to load.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        Animator backAnimator = AnimatorInflater.loadAnimator(getActivity(),
                R.animator.card_flip_right_in);
        backAnimator.setTarget(mPinPlusBackContainer);

        Animator frontAnimator = AnimatorInflater.loadAnimator(getActivity(),
                R.animator.card_flip_right_out);
        frontAnimator.setTarget(mPinPlusFrontView);

        AnimatorSet animatorSet = new AnimatorSet();
        // Both animators run at the same time, so the back turns in while the front turns out.
        animatorSet.playTogether(backAnimator, frontAnimator);
        animatorSet.start();
    }
}
