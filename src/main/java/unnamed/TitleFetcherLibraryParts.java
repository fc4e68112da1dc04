/*
 * Holds one object that plays two roles. resolve treats it as an SQLite event store and removes
 * the events whose timestamp_ms is below a cutoff. onSuccess treats it as a callback and passes
 * the success value on with it. resolve counts the old events per transport name, hands each count
 * on, deletes those events and returns how many it deleted, all inside one transaction.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;

import androidx.credentials.playservices.HiddenActivity;

import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.gms.tasks.OnSuccessListener;

import fr.fendato.android.nd2.Act_ConfigPad;
import fr.fendato.android.nd2.Act_IntegrityControle;
import fr.fendato.android.nd2.Act_ManageSpace;

import java.io.File;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.time.LocalDate;
import java.util.HashMap;
import com.bumptech.glide.RequestBuilder;

/**
 * Library code that R8 had merged into TitleFetcher: datatransport's clean-up of events past their
 * age and the credentials library's success callback. Nothing in the app calls it; like the other
 * library copies in this package it stays out of the build (build/excluded-sources.txt).
 */
public final class TitleFetcherLibraryParts implements OnSuccessListener, ValueSupplier2 {
    /**
     * Both methods use this object, and each casts it to the type its own role needs, so an object
     * of the other kind makes the cast throw ClassCastException.
     */
    public final Object field;

    public TitleFetcherLibraryParts(Object obj) {
        this.field = obj;
    }

    @Override
    public final Object resolve() {
        SQLiteEventStore eventStore = (SQLiteEventStore) ((StoreProvider) this.field);
        // An event is old when its timestamp_ms is strictly below this value; for example, 1000
        // from eventStore.b.b() and a maxEventAge of 300 give a cutoff of 700.
        long cutoff = eventStore.b.b() - ((EventStoreSettings) eventStore.d).maxEventAge;
        SQLiteDatabase database = eventStore.b();
        database.beginTransaction();
        int deleted;
        try {
            // The count and the delete share this one argument array, so both compare against the
            // same cutoff.
            String[] selectionArgs = {String.valueOf(cutoff)};
            Cursor cursor = database.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name", selectionArgs);
            try {
                EventEncoding encoding = SQLiteEventStore.f;
                // SQLite returns one row per transport name, and no old events means no rows.
                while (cursor.moveToNext()) {
                    int count = cursor.getInt(0);
                    String transportName = cursor.getString(1);
                    eventStore.h(count, DropReason.MESSAGE_TOO_OLD, transportName);
                }
            } finally {
                cursor.close();
            }
            // The delete runs only after every count is reported; if anything throws before
            // setTransactionSuccessful, endTransaction rolls the transaction back.
            deleted = database.delete("events", "timestamp_ms < ?", selectionArgs);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        // The deleted count is autoboxed to an Integer to fit the Object return type.
        return deleted;
    }

    @Override
    public final void onSuccess(Object obj) {
        HiddenActivity.$r8$lambda$bAsCQGcUULbIQqCqmx80zDQYFhE((Callback3) this.field, obj);
    }

}
