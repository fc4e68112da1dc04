/*
 * Provides insert and save hooks for two kinds of editor, chosen by mode. With mode 0 the helper
 * is a CorresDatabase: on insert a new correspondent gets its id, its new and export flags and its
 * customer number; on save the fields are checked in turn, and every changed field is recorded in
 * CORRESUPDATEFIELDS. With any other mode the helper is an OrderLineEditor: on insert the order
 * number is copied into the line, and on save the base editor handles everything.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.util.Patterns;

import fr.ralrevex.android.fwk.utilitaires.CustomError;
import fr.ralrevex.android.fwk.utilitaires.CustomErrorForAbort;
import fr.ralrevex.android.fwk.utilitaires.CustomErrorInvalidData;

public final class TotalTvaListener extends BaseEditor {
   /**
    * 0 selects the correspondent behavior; any other value selects the order-line behavior.
    */
   public final int mode;
   /**
    * Cast to CorresDatabase or OrderLineEditor according to mode.
    */
   public final DatabaseHelper existingValue;

   public TotalTvaListener(DatabaseHelper helper, Context context, int mode) {
      super(context);
      this.mode = mode;
      this.existingValue = helper;
   }

   @Override
   public final void onInsertStarted() throws CustomError, CustomErrorInvalidData {
      if(this.mode != 0) {
         this.logCdsAction();
         OrderLineEditor editor = (OrderLineEditor)this.existingValue;
         FieldValue orderField = editor.customerTable2.getField("TTONOORDER");
         // Copies the order's ORDNOORDER into the line's TTONOORDER field.
         ColumnRegistry.copyValue(editor.order, "ORDNOORDER", orderField);
      } else {
         this.logCdsAction();
         CorresDatabase database = (CorresDatabase)this.existingValue;
         // Takes the next correspondent number for the current user's name.
         int corresNo = database.nextSecureId("CORRES", "CORNOCORRES", SessionManager.getInstance(database.context).currentUser.name);
         database.corresTable.getField("CORNOCORRES").setInteger(corresNo);
         // A new correspondent is flagged both as new and as needing export.
         database.corresTable.getField("CORNEEDEXPORT").setInteger(1);
         database.corresTable.getField("CORISNEWCORRES").setInteger(1);
         database.corresTable.getField("CORNOCUSTOMER").setInteger(database.corresNo);
      }
   }

   /**
    * In mode 0 the checks run in order, and the first one that fails throws CustomErrorInvalidData
    * with its own message, stopping the save.
    */
   @Override
   public void onSaving() throws CustomError, CustomErrorForAbort, CustomErrorInvalidData {
      if(this.mode != 0) {
         super.onSaving();
      } else {
         this.logCdsAction();
         CorresDatabase database = (CorresDatabase)this.existingValue;
         Context context = database.context;
         Resources resources = database.resources;
         // An empty name is rejected.
         if(ColumnRegistry.valueEquals(database.corresTable, "CORNAME", "")) {
            throw new CustomErrorInvalidData(resources.getString(2132017291));
         } else {
            String country = database.corresTable.getField("CORCOUNTRY").asString();
            // A non-empty country must exist in the COUNTRY codes.
            if(!country.equals("") && !EventLogger2.codeExists(DatabaseProvider.getDatabase(context), country, "COUNTRY")) {
               throw new CustomErrorInvalidData(resources.getString(2132017290));
            }

            String city = database.corresTable.getField("CORCITY").asString();
            // The city is checked only when the country is empty or FRA. It is compared in upper
            // case with the commune name, alone or after its article, and single quotes are
            // doubled, so D'X becomes D''X.
            if(!city.equals("") && (country.equals("") || country.equals("FRA"))) {
               Cursor cursor = DatabaseProvider.getDatabase(context)
                       .rawQuery("SELECT COMNOM, COMCODEPOSTAL FROM COMMUNE WHERE UPPER(COMNOM) = '"
                       + city.toUpperCase().replaceAll("'", "''")
                       + "' OR UPPER(CASE WHEN coalesce(COMARTICLE,'') <> '' THEN COMARTICLE ||' '||COMNOM ELSE COMNOM END) = '"
                       + city.toUpperCase().replaceAll("'", "''") + "'", null);
               boolean found = cursor.moveToNext();
               cursor.close();
               if(!found) {
                  throw new CustomErrorInvalidData(resources.getString(2132017289));
               }
            }

            String zipCode = database.corresTable.getField("CORZIPCODE").asString();
            // The zip code is checked under the same country rule, against COMCODEPOSTAL.
            if(!zipCode.equals("") && (country.equals("") || country.equals("FRA"))) {
               Cursor cursor = DatabaseProvider.getDatabase(context)
                       .rawQuery("SELECT COMNOM, COMCODEPOSTAL FROM COMMUNE WHERE UPPER(COMCODEPOSTAL) = '"
                       + zipCode.toUpperCase().replaceAll("'", "''") + "'", null);
               boolean found = cursor.moveToNext();
               cursor.close();
               if(!found) {
                  throw new CustomErrorInvalidData(resources.getString(2132017292));
               }
            }

            String email = database.corresTable.getField("COREMAIL").asString();
            // A non-empty email must match the platform's email pattern.
            if(!email.equals("") && !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
               throw new CustomErrorInvalidData(resources.getString(2132017412) + " : " + email);
            } else {
               // Change tracking runs only for existing correspondents, never for ones being
               // inserted.
               if(database.corresTable.state != EditMode.INSERT) {
                  String query = "SELECT * FROM CORRESUPDATEFIELDS WHERE CORUPDFIELDNOCORRES = "
                          + database.corresTable.getField("CORNOCORRES").asInt();
                  // Loads the fields already recorded for this correspondent, so the locate check
                  // below can skip them.
                  database.updateFieldsTable.open(query);
                  for(ColumnDef column : database.corresTable.fields) {
                     String fieldName = column.name;
                     FieldValue field = database.corresTable.getField(fieldName);
                     String currentValue = field.getValue();
                     String oldValue = field.getOldValue();
                     boolean changed;
                     // A null current value always counts as a change.
                     if(currentValue == null) {
                        changed = true;
                     } else {
                        changed = !currentValue.equals(oldValue);
                     }

                     // CORNEEDEXPORT is never recorded itself, and a field already listed is not
                     // added twice.
                     if(changed && !"CORNEEDEXPORT".equals(fieldName)
                             && !database.updateFieldsTable.locate(new String[]{"CORUPDFIELDNOCORRES", "CORUPDFIELDFIELDNAME"},
                             new String[]{database.corresTable.getField("CORNOCORRES").asString(), fieldName})) {
                        database.updateFieldsTable.appendRow();
                        database.updateFieldsTable.getField("CORUPDFIELDFIELDNAME").setText(fieldName);
                        database.updateFieldsTable.save(true);
                        // Any newly recorded change marks the correspondent for export.
                        database.corresTable.getField("CORNEEDEXPORT").setInteger(1);
                     }
                  }
               }
            }
         }
      }
   }
}
