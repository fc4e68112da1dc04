package com.fenvevo.merchant.ui.Fragments;

import android.os.Bundle;

import com.fenvevo.merchant.serverdriven.FlowState;
import com.fenvevo.merchant.serverdriven.model.Screen;

/**
 * Builds a ReadCardFragment whose arguments Bundle carries the required flow state and screen
 * data, read back by injectArguments.
 */
public final class ReadCardFragmentBuilder
{
    private final Bundle mArguments = new Bundle();

    public ReadCardFragmentBuilder( FlowState flowState, Screen screenData )
    {
        mArguments.putSerializable( "flowState", flowState );
        mArguments.putSerializable( "screenData", screenData );
    }

    public static ReadCardFragment newReadCardFragment( FlowState flowState, Screen screenData )
    {
        return new ReadCardFragmentBuilder( flowState, screenData ).build();
    }

    /**
     * Copies arguments into fields; throws if the Bundle is missing or lacks a required argument,
     * while optional ones leave their field untouched when absent.
     */
    static final void injectArguments( ReadCardFragment fragment )
    {
        Bundle extras = fragment.getArguments();
        if ( extras == null )
        {
            throw new IllegalStateException( "No arguments set" );
        }
        if ( !extras.containsKey( "flowState" ) )
        {
            throw new IllegalStateException( "required argument flowState is not set" );
        }
        fragment.mFlowState = ((FlowState)extras.getSerializable( "flowState" ));
        if ( !extras.containsKey( "screenData" ) )
        {
            throw new IllegalStateException( "required argument screenData is not set" );
        }
        fragment.mScreenData = ((Screen)extras.getSerializable( "screenData" ));
    }

    public final ReadCardFragment build()
    {
        ReadCardFragment fragment = new ReadCardFragment();
        fragment.setArguments( mArguments );
        return fragment;
    }
}
