/*
 * Expands a packaging code into every chain of nested packagings reachable through
 * PACKAGECROSSING, up to five levels, and writes each chain as a MATRIXPACKAGING row. addPackaging
 * fills the five emb slots like a stack and recurses into each inner packaging, while qte1 to qte4
 * hold the quantity linking each slot to the next. The emb fields must be non-null, typically "",
 * before the first call, since equals is called on each of them.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

public final class PackagingMatrix extends DatabaseHelper {

    public String emb1;
    public String emb2;
    public String emb3;
    public String emb4;
    public String emb5;
    public double qte1;
    public double qte3;
    public double qte2;
    public double qte4;
    /**
     * Set when a code arrives with all five slots taken; the caller that triggered it clears the
     * flag and skips that inner packaging.
     */
    public boolean saturation;


    public PackagingMatrix(Context context) {
        super(context);
    }

    /**
     * codePack goes into the first empty slot; a sixth level only sets saturation and ends the
     * call without querying.
     */
    public final void addPackaging(String codePack) {
        if (emb1.equals("")) {
            this.emb1 = codePack;
        } else if (emb2.equals("")) {
            this.emb2 = codePack;
        } else if (emb3.equals("")) {
            this.emb3 = codePack;
        } else if (emb4.equals("")) {
            this.emb4 = codePack;
        } else if (emb5.equals("")) {
            this.emb5 = codePack;
        } else {
            this.saturation = true;
        }
        if (!saturation) {
            String str = " SELECT PCRCODEPACKAGINGIN, PCRQTE " +
                    " FROM PACKAGECROSSING " +
                    " WHERE PCRCODEPACKAGING = ?";

            Cursor c = DatabaseProvider
                    .getInstance(context)
                    .rawQuery(str, new String[]{codePack});

            try {
                if(c.getCount()!= 0)  {
                    c.moveToFirst();
                    while (!c.isAfterLast()) {
                        String PCRCODEPACKAGINGIN = c.getString(
                                c.getColumnIndex("PCRCODEPACKAGINGIN"));
                        double PCRQTE = c.getDouble(
                                c.getColumnIndex("PCRQTE"));
                        // Inner codes already in the chain are skipped, which stops a crossing
                        // that leads back to a parent from recursing without end.
                        if (!emb1.equals(PCRCODEPACKAGINGIN) && !emb2.equals(PCRCODEPACKAGINGIN) &&
                                !emb3.equals(PCRCODEPACKAGINGIN) && !emb4.equals(PCRCODEPACKAGINGIN) &&
                                !emb5.equals(PCRCODEPACKAGINGIN)) {
                            // The quantity is stored against the deepest filled slot, the parent
                            // of the code about to be pushed. With only emb1 set to "A", a row
                            // ("B", 10) sets qte1 to 10 and then pushes B into emb2.
                            if (!emb4.equals("")) {
                                qte4 = PCRQTE;
                            } else if (!emb3.equals("")) {
                                qte3 = PCRQTE;
                            } else if (!emb2.equals("")) {
                                qte2 = PCRQTE;
                            } else if (!emb1.equals("")) {
                                qte1 = PCRQTE;
                            }
                            this.addPackaging(PCRCODEPACKAGINGIN);
                            if (saturation) {
                                saturation = false;
                                c.moveToNext();
                                continue;
                            }
                            // By this point the recursive call has written all deeper chains. The
                            // chain ending at this inner code is saved, then the deepest slot and
                            // the quantity leading to it are cleared, so the next row starts from
                            // the same parent.
                            this.saveMatrix();
                            // Reset order
                            if (!emb5.equals("")) {
                                emb5 = "";
                                qte4 = 0.0;
                            } else if (!emb4.equals("")) {
                                emb4 = "";
                                qte3 = 0.0;
                            } else if (!emb3.equals("")) {
                                emb3 = "";
                                qte2 = 0.0;
                            } else if (!emb2.equals("")) {
                                emb2 = "";
                                qte1 = 0.0;
                            } else if (!emb1.equals("")) {
                                emb1 = "";
                            }
                        }
                        c.moveToNext();
                    }
                }
            } finally {
                c.close();
            }
        }
    }

    /**
     * Writes the current five slots and four quantities as one row, with the quantities stored as
     * strings; an insert failure surfaces as an SQLException from insertOrThrow.
     */
    public final void saveMatrix() {

        ContentValues values = new ContentValues();
        values.put("EMB1", emb1);
        values.put("EMB2", emb2);
        values.put("EMB3", emb3);
        values.put("EMB4", emb4);
        values.put("EMB5", emb5);
        values.put("EMBQTE1", String.valueOf(qte1));
        values.put("EMBQTE2", String.valueOf(qte2));
        values.put("EMBQTE3", String.valueOf(qte3));
        values.put("EMBQTE4", String.valueOf(qte4));

		DatabaseProvider.getDatabase(context).insertOrThrow(
            "MATRIXPACKAGING", null, values
        );
    }
}
