/*
 * Base fragment for setup screens. onCreateView inflates a shared layout, places a
 * subclass-supplied instruction view in it, and adds up to two buttons. A subclass turns on each
 * button by overriding its text hook to return a string resource instead of -1. The layout hook
 * then sets that button's look, and the click hook sets its action. getPhoneButtonTextOrDisable
 * lets a subclass show a support-call button only on devices that have telephony.
 */
package com.fenvevo.merchant.ui.Fragments;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.fenvevo.merchant.R;

public abstract class SetupFragment
    extends Fragment
{
    protected static final int NO_SUCH_RESOURCE = -1;
    private ViewGroup mButtonContainer;
    private View mInstructionView;

    protected abstract View createInstructionView( ViewGroup parent );

    public View onCreateView( LayoutInflater inflater,
                              ViewGroup container,
                              Bundle savedInstanceState )
    {
        View v = inflater.inflate( R.layout.fragment_setup, container, false );
        // The instruction view is created against the outer container but added inside
        // container_instructions. If it returns null, that area stays empty.
        mInstructionView = createInstructionView( container );
        if ( mInstructionView != null )
        {
            ViewGroup instructionContainer = (ViewGroup)v.findViewById( R.id.container_instructions );
            instructionContainer.addView( mInstructionView );
        }
        mButtonContainer = (ViewGroup)v.findViewById( R.id.container_buttons );
        int leftStringResource = getLeftButtonText();
        // -1, the same value as NO_SUCH_RESOURCE, means no left button; any other value is used as
        // a string resource id.
        if ( leftStringResource != -1 )
        {
            Button b = getButton( getLeftButtonLayout() );
            b.setText( leftStringResource );
            b.setOnClickListener( new View.OnClickListener()
            {
                public void onClick( View v )
                {
                    handleLeftButtonClick();
                }
            } );
            mButtonContainer.addView( b );
        }
        int rightStringResource = getRightButtonText();
        if ( rightStringResource != -1 )
        {
            Button b = getButton( getRightButtonLayout() );
            b.setText( rightStringResource );
            b.setOnClickListener( new View.OnClickListener()
            {
                public void onClick( View v )
                {
                    handleRightButtonClick();
                }
            } );
            mButtonContainer.addView( b );
        }
        return v;
    }

    private Button getButton( int buttonLayout )
    {
        // Inflating with the container as parent and attachToRoot false gives the button that
        // container's layout params without adding it; onCreateView adds it after setting its text
        // and listener.
        return (Button)getActivity().getLayoutInflater().inflate( buttonLayout, mButtonContainer, false );
    }

    protected void handleLeftButtonClick()
    {
    }

    protected void handleRightButtonClick()
    {
    }

    protected View getInstructionView()
    {
        return mInstructionView;
    }

    protected int getLeftButtonText()
    {
        return -1;
    }

    protected int getRightButtonText()
    {
        return -1;
    }

    protected int getLeftButtonLayout()
    {
        return R.layout.button_setup_primary;
    }

    protected int getRightButtonLayout()
    {
        return R.layout.button_setup_primary;
    }

    protected static int getPhoneButtonTextOrDisable( Activity activity )
    {
        // Returning -1 makes onCreateView skip that button, so devices without telephony show no
        // call option.
        if ( activity.getPackageManager().hasSystemFeature( "android.hardware.telephony" ) )
        {
            return R.string.sumup_btn_call_support;
        }
        return -1;
    }
}
