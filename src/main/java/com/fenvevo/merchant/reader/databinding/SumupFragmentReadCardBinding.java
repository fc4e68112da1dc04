/*
 * Gives typed access to the eleven views of one layout resource. Both inflate overloads build the
 * tree and hand its root to bind. bind looks up each required child by ID in alphabetical ID order
 * and stops at the first one missing, reporting its resource name through Preconditions.fail. When
 * all are found, bind casts the root to RelativeLayout and passes it with the children to the
 * private constructor, which stores them in final fields that callers read directly.
 */
package com.fenvevo.merchant.reader.databinding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenvevo.merchant.reader.R;

import unnamed.NumberFormatter;
import androidx.viewbinding.ViewBinding;
import unnamed.Preconditions;

public final class SumupFragmentReadCardBinding implements ViewBinding {
    /**
     * Held privately and returned by getRoot to meet the ViewBinding contract.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Typed as plain View, so whatever view class the layout uses for this ID is accepted without
     * a cast.
     */
    @NonNull
    public final View batteryFillLevel;

    @NonNull
    public final TextView batteryLevel;

    @NonNull
    public final LinearLayout batteryLevelLayout;

    @NonNull
    public final ImageView cardReaderOverlay;

    @NonNull
    public final RelativeLayout cardReaderPinplusBatteryWarning;

    @NonNull
    public final ImageView cardReaderPinplusBatteryWarningFrame;

    @NonNull
    public final ImageView cardReaderPinplusBatteryWarningIndicator;

    @NonNull
    public final ImageView cardReaderStatusImage;

    @NonNull
    public final FrameLayout groupCardReader;

    @NonNull
    public final TextView lowBatteryWarning;

    @NonNull
    public final TextView readerInstruction;

    /**
     * Parameters are positional, and four of them are ImageView and three are TextView, so a
     * swapped argument in bind would still compile; keep the call in the same order as this list.
     */
    private SumupFragmentReadCardBinding(@NonNull RelativeLayout rootView,
                                         @NonNull View batteryFillLevel, @NonNull TextView batteryLevel,
                                         @NonNull LinearLayout batteryLevelLayout, @NonNull ImageView cardReaderOverlay,
                                         @NonNull RelativeLayout cardReaderPinplusBatteryWarning,
                                         @NonNull ImageView cardReaderPinplusBatteryWarningFrame,
                                         @NonNull ImageView cardReaderPinplusBatteryWarningIndicator,
                                         @NonNull ImageView cardReaderStatusImage, @NonNull FrameLayout groupCardReader,
                                         @NonNull TextView lowBatteryWarning, @NonNull TextView readerInstruction) {
        this.rootView = rootView;
        this.batteryFillLevel = batteryFillLevel;
        this.batteryLevel = batteryLevel;
        this.batteryLevelLayout = batteryLevelLayout;
        this.cardReaderOverlay = cardReaderOverlay;
        this.cardReaderPinplusBatteryWarning = cardReaderPinplusBatteryWarning;
        this.cardReaderPinplusBatteryWarningFrame = cardReaderPinplusBatteryWarningFrame;
        this.cardReaderPinplusBatteryWarningIndicator = cardReaderPinplusBatteryWarningIndicator;
        this.cardReaderStatusImage = cardReaderStatusImage;
        this.groupCardReader = groupCardReader;
        this.lowBatteryWarning = lowBatteryWarning;
        this.readerInstruction = readerInstruction;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SumupFragmentReadCardBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root gets no layout params from a container and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SumupFragmentReadCardBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation is always detached, and attaching happens separately below, so bind runs on
        // the same root either way. Passing true for attachToParent requires a non-null parent,
        // since addView is called on it.
        View root = inflater.inflate(R.layout.sumup_fragment_read_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SumupFragmentReadCardBinding bind(@NonNull View rootView) {
        int id;
        // Every lookup that returns null breaks out of this labeled block, leaving id set to the
        // ID that was not found. Because lookups run alphabetically, the reported ID is the first
        // missing one in that order: if both battery_level and reader_instruction are absent, only
        // battery_level is named.
        missingId:
        {
            id = R.id.battery_fill_level;
            View batteryFillLevel = ViewBindings.findChildViewById(rootView, id);
            if (batteryFillLevel == null) {
                break missingId;
            }

            id = R.id.battery_level;
            TextView batteryLevel = ViewBindings.findChildViewById(rootView, id);
            if (batteryLevel == null) {
                break missingId;
            }

            id = R.id.battery_level_layout;
            LinearLayout batteryLevelLayout = ViewBindings.findChildViewById(rootView, id);
            if (batteryLevelLayout == null) {
                break missingId;
            }

            id = R.id.card_reader_overlay;
            ImageView cardReaderOverlay = ViewBindings.findChildViewById(rootView, id);
            if (cardReaderOverlay == null) {
                break missingId;
            }

            // The warning container and the frame and indicator below are all fetched from
            // rootView rather than from one another, so their nesting in the layout does not
            // change how they are found.
            id = R.id.card_reader_pinplus_battery_warning;
            RelativeLayout cardReaderPinplusBatteryWarning = ViewBindings.findChildViewById(rootView, id);
            if (cardReaderPinplusBatteryWarning == null) {
                break missingId;
            }

            id = R.id.card_reader_pinplus_battery_warning_frame;
            ImageView cardReaderPinplusBatteryWarningFrame = ViewBindings.findChildViewById(rootView, id);
            if (cardReaderPinplusBatteryWarningFrame == null) {
                break missingId;
            }

            id = R.id.card_reader_pinplus_battery_warning_indicator;
            ImageView cardReaderPinplusBatteryWarningIndicator = ViewBindings.findChildViewById(rootView, id);
            if (cardReaderPinplusBatteryWarningIndicator == null) {
                break missingId;
            }

            id = R.id.card_reader_status_image;
            ImageView cardReaderStatusImage = ViewBindings.findChildViewById(rootView, id);
            if (cardReaderStatusImage == null) {
                break missingId;
            }

            id = R.id.group_card_reader;
            FrameLayout groupCardReader = ViewBindings.findChildViewById(rootView, id);
            if (groupCardReader == null) {
                break missingId;
            }

            id = R.id.low_battery_warning;
            TextView lowBatteryWarning = ViewBindings.findChildViewById(rootView, id);
            if (lowBatteryWarning == null) {
                break missingId;
            }

            id = R.id.reader_instruction;
            TextView readerInstruction = ViewBindings.findChildViewById(rootView, id);
            if (readerInstruction == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a RelativeLayout and throws ClassCastException
            // otherwise.
            return new SumupFragmentReadCardBinding((RelativeLayout) rootView, batteryFillLevel,
                    batteryLevel, batteryLevelLayout, cardReaderOverlay,
                    cardReaderPinplusBatteryWarning, cardReaderPinplusBatteryWarningFrame,
                    cardReaderPinplusBatteryWarningIndicator, cardReaderStatusImage,
                    groupCardReader, lowBatteryWarning, readerInstruction);
        }
        // Reached only through a break; getResourceName expands the failed ID to its
        // package:type/entry name. The return null that follows is reached only if
        // Preconditions.fail returns normally.
        String missingId = rootView.getResources().getResourceName(id);
        Preconditions.fail("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
