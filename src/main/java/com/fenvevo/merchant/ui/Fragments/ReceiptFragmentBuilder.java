/*
 * Builds ReceiptFragment instances by putting a required transaction code and an optional Screen
 * into an argument Bundle, then attaching that Bundle to a new fragment. injectArguments reads the
 * same keys back into the fragment's fields, so it only works after build() has set the arguments.
 * The key strings used in the putters and in injectArguments must stay identical.
 */
package com.fenvevo.merchant.ui.Fragments;

import android.os.Bundle;

import com.fenvevo.merchant.serverdriven.model.Screen;

public final class ReceiptFragmentBuilder
{
    private final Bundle mArguments = new Bundle();

    public ReceiptFragmentBuilder( String transactionCode )
    {
        mArguments.putString( "transactionCode", transactionCode );
    }

    public static ReceiptFragment newReceiptFragment( String transactionCode )
    {
        return new ReceiptFragmentBuilder( transactionCode ).build();
    }

    public final ReceiptFragmentBuilder screenData( Screen value )
    {
        mArguments.putSerializable( "screenData", value );
        return this;
    }

    static final void injectArguments( ReceiptFragment fragment )
    {
        Bundle extras = fragment.getArguments();
        // Arguments are null when the fragment was created without going through build().
        if ( extras == null )
        {
            throw new IllegalStateException( "No arguments set" );
        }
        // screenData is optional; when it is absent, mScreenData keeps whatever value the fragment
        // already holds.
        if ( extras.containsKey( "screenData" ) )
        {
            fragment.mScreenData = ((Screen)extras.getSerializable( "screenData" ));
        }
        if ( !extras.containsKey( "transactionCode" ) )
        {
            throw new IllegalStateException( "required argument transactionCode is not set" );
        }
        fragment.mTransactionCode = extras.getString( "transactionCode" );
    }

    public final ReceiptFragment build()
    {
        ReceiptFragment fragment = new ReceiptFragment();
        fragment.setArguments( mArguments );
        return fragment;
    }
}
