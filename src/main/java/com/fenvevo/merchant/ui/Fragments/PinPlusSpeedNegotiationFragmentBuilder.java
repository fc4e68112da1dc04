package com.fenvevo.merchant.ui.Fragments;

import android.os.Bundle;

/**
 * Builds a PinPlusSpeedNegotiationFragment whose arguments Bundle carries the required estimated
 * duration in minutes, read back by injectArguments.
 */
public final class PinPlusSpeedNegotiationFragmentBuilder
{
    private final Bundle mArguments = new Bundle();

    public PinPlusSpeedNegotiationFragmentBuilder( int estimatedDurationApproxMinutes )
    {
        mArguments.putInt( "estimatedDurationApproxMinutes", estimatedDurationApproxMinutes );
    }

    public static PinPlusSpeedNegotiationFragment newPinPlusSpeedNegotiationFragment( int estimatedDurationApproxMinutes )
    {
        return new PinPlusSpeedNegotiationFragmentBuilder( estimatedDurationApproxMinutes ).build();
    }

    /**
     * Copies arguments into fields; throws if the Bundle is missing or lacks a required argument,
     * while optional ones leave their field untouched when absent.
     */
    static final void injectArguments( PinPlusSpeedNegotiationFragment fragment )
    {
        Bundle extras = fragment.getArguments();
        if ( extras == null )
        {
            throw new IllegalStateException( "No arguments set" );
        }
        if ( !extras.containsKey( "estimatedDurationApproxMinutes" ) )
        {
            throw new IllegalStateException( "required argument estimatedDurationApproxMinutes is not set" );
        }
        fragment.mEstimatedDurationApproxMinutes = extras.getInt( "estimatedDurationApproxMinutes" );
    }

    public final PinPlusSpeedNegotiationFragment build()
    {
        PinPlusSpeedNegotiationFragment fragment = new PinPlusSpeedNegotiationFragment();
        fragment.setArguments( mArguments );
        return fragment;
    }
}
