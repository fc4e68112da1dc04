package fr.ralrevex.android.fwk.listeners;

import fr.ralrevex.android.fwk.clientdataset.Row;
import fr.ralrevex.android.fwk.utilitaires.CustomError;
import fr.ralrevex.android.fwk.utilitaires.CustomErrorForAbort;
import fr.ralrevex.android.fwk.utilitaires.CustomErrorInvalidData;

// Classe servant à implémenter les écouteurs sur le clientDataSet
public class OnClientDataSetListener {

    /**
     * Each hook does nothing by default; a subclass may throw one of the declared errors to report
     * a failure.
     */
    public void onBeforePost() throws CustomError, CustomErrorInvalidData, CustomErrorForAbort {
       // A overrider en cas de besoin
    }

    public void onAfterPost() throws CustomError, CustomErrorInvalidData{
       // A overrider en cas de besoin
    }

    public void onBeforeEdit() throws CustomError, CustomErrorInvalidData {
       // A overrider en cas de besoin

    }

    public void onAfterEdit() throws CustomError, CustomErrorInvalidData {
       // A overrider en cas de besoin
    }

    public void onBeforeInsert() throws CustomError, CustomErrorInvalidData{
       // A overrider en cas de besoin

    }

    public void onAfterInsert() throws CustomError, CustomErrorInvalidData {
            // A overrider en cas de besoin

    }

    public void onBeforeCancel() throws CustomError, CustomErrorInvalidData{
       // A overrider en cas de besoin
    }

    public void onAfterCancel() throws CustomError, CustomErrorInvalidData{
       // A overrider en cas de besoin
    }

    public void onBeforeDelete() throws CustomError, CustomErrorInvalidData {
       // A overrider en cas de besoin
    }

    public void onAfterDelete() throws CustomError, CustomErrorInvalidData{
       // A overrider en cas de besoin
    }

    /**
     * pRowCalculated is the row whose calculated fields are to be filled.
     */
    public void onCalcFields(Row pRowCalculated) throws CustomError, CustomErrorInvalidData {
       // A overrider en cas de besoin
    }

    /**
     * Scroll hooks bracket a change of the current row, before and after the move.
     */
    public void onBeforeScroll() throws CustomError, CustomErrorInvalidData {
           // A overrider en cas de besoin
    }

    public void onAfterScroll() throws CustomError, CustomErrorInvalidData {
           // A overrider en cas de besoin
    }

}
