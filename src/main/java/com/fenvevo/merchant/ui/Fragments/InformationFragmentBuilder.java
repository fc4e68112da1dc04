package com.fenvevo.merchant.ui.Fragments;

import android.os.Bundle;

import com.fenvevo.merchant.serverdriven.model.Screen;

/**
 * Builds an InformationFragment whose arguments Bundle carries the required screen data, read back
 * by injectArguments.
 */
public final class InformationFragmentBuilder
{
    private final Bundle mArguments = new Bundle();

    public InformationFragmentBuilder( Screen screenData )
    {
        mArguments.putSerializable( "screenData", screenData );
    }

    public static InformationFragment newInformationFragment( Screen screenData )
    {
        return new InformationFragmentBuilder( screenData ).build();
    }

    /**
     * Copies arguments into fields; throws if the Bundle is missing or lacks a required argument,
     * while optional ones leave their field untouched when absent.
     */
    static final void injectArguments( InformationFragment fragment )
    {
        Bundle extras = fragment.getArguments();
        if ( extras == null )
        {
            throw new IllegalStateException( "No arguments set" );
        }
        if ( !extras.containsKey( "screenData" ) )
        {
            throw new IllegalStateException( "required argument screenData is not set" );
        }
        fragment.mScreenData = ((Screen)extras.getSerializable( "screenData" ));
    }

    public final InformationFragment build()
    {
        InformationFragment fragment = new InformationFragment();
        fragment.setArguments( mArguments );
        return fragment;
    }
}
