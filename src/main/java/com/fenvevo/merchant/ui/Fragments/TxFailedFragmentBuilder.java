/*
 * Collects the failed-transaction screen's arguments in one Bundle. The constructor stores the
 * required type, each chained setter adds one optional value and returns the builder, and build
 * attaches the Bundle to a new TxFailedFragment. injectArguments later copies whatever keys are
 * present into the fragment's fields. Calling a setter twice keeps only the last value, because
 * each call overwrites the same key.
 */
package com.fenvevo.merchant.ui.Fragments;

import android.os.Bundle;

import com.fenvevo.merchant.serverdriven.model.Screen;

/**
 * Builds a TxFailedFragment whose arguments Bundle carries the required screen type and the
 * optional messages, title, screen data and error code, read back by injectArguments.
 */
public final class TxFailedFragmentBuilder
{
    /**
     * Written by the constructor and the setters, and attached by build to the fragment it
     * creates.
     */
    private final Bundle mArguments = new Bundle();

    /**
     * Type is the only argument injectArguments requires; leaving it out makes injection throw.
     */
    public TxFailedFragmentBuilder( TxFailedFragment.ScreenType type )
    {
        mArguments.putSerializable( "type", type );
    }

    /**
     * A null value still stores the key, so injectArguments sees it and sets mErrorMessage to
     * null.
     */
    public final TxFailedFragmentBuilder errorMessage( String value )
    {
        mArguments.putString( "errorMessage", value );
        return this;
    }

    /**
     * Left uncalled, the fragment's field keeps whatever default the fragment gives it, because
     * injectArguments assigns only keys that are present.
     */
    public final TxFailedFragmentBuilder firstErrorMessageRes( int value )
    {
        mArguments.putInt( "firstErrorMessageRes", value );
        return this;
    }

    public final TxFailedFragmentBuilder secondErrorMessageRes( int value )
    {
        mArguments.putInt( "secondErrorMessageRes", value );
        return this;
    }

    public final TxFailedFragmentBuilder screenTitleRes( int value )
    {
        mArguments.putInt( "screenTitleRes", value );
        return this;
    }

    public final TxFailedFragmentBuilder screenData( Screen value )
    {
        mArguments.putSerializable( "screenData", value );
        return this;
    }

    public final TxFailedFragmentBuilder errorCode( int value )
    {
        mArguments.putInt( "errorCode", value );
        return this;
    }

    /**
     * Copies arguments into fields; throws if the Bundle is missing or lacks a required argument,
     * while optional ones leave their field untouched when absent.
     */
    static final void injectArguments( TxFailedFragment fragment )
    {
        Bundle extras = fragment.getArguments();
        if ( extras == null )
        {
            throw new IllegalStateException( "No arguments set" );
        }
        // Optional keys are tested by presence, not by value. A setter called with 0 or null
        // therefore still overwrites the field's default.
        if ( extras.containsKey( "errorMessage" ) )
        {
            fragment.mErrorMessage = extras.getString( "errorMessage" );
        }
        if ( extras.containsKey( "firstErrorMessageRes" ) )
        {
            fragment.mFirstErrorMessageRes = extras.getInt( "firstErrorMessageRes" );
        }
        if ( extras.containsKey( "secondErrorMessageRes" ) )
        {
            fragment.mSecondErrorMessageRes = extras.getInt( "secondErrorMessageRes" );
        }
        if ( extras.containsKey( "screenTitleRes" ) )
        {
            fragment.mScreenTitleRes = extras.getInt( "screenTitleRes" );
        }
        if ( extras.containsKey( "screenData" ) )
        {
            fragment.mScreenData = ((Screen)extras.getSerializable( "screenData" ));
        }
        if ( extras.containsKey( "errorCode" ) )
        {
            fragment.mErrorCode = extras.getInt( "errorCode" );
        }
        // The required check runs after the optional copies, so a Bundle without type still fills
        // the optional fields before the exception is thrown.
        if ( !extras.containsKey( "type" ) )
        {
            throw new IllegalStateException( "required argument type is not set" );
        }
        fragment.mType = ((TxFailedFragment.ScreenType)extras.getSerializable( "type" ));
    }

    public final TxFailedFragment build()
    {
        TxFailedFragment fragment = new TxFailedFragment();
        fragment.setArguments( mArguments );
        return fragment;
    }
}
