/*
 * Holds the rows of a label layout together with the number of cells per line; objects are
 * appended to the most recently added row.
 */
package fr.fendato.android.etiquette;

import java.util.ArrayList;
import java.util.List;

public class EtiquetteTable {

    private final List<EtiquetteRow> etiquetteRowList;
    private int nbCellPerLine;

    public EtiquetteTable(int nbCellPerLine) {
        this.etiquetteRowList = new ArrayList<>();
        this.nbCellPerLine = nbCellPerLine;
    }

    public void addEtiquetteRowList(EtiquetteRow etiquetteRow) {
        this.etiquetteRowList.add(etiquetteRow);
    }

    public void addObject(Object object) {
        // Needs at least one row added first, otherwise get(-1) throws IndexOutOfBoundsException.
        etiquetteRowList.get(etiquetteRowList.size() - 1).addObject(object);
    }

    public List<EtiquetteRow> getEtiquetteRowList() {
        return etiquetteRowList;
    }

    public int getNbCellPerLine() {
        return nbCellPerLine;
    }

    public void setEtiquetteRowList(List<EtiquetteRow> etiquetteRowList) {
        // Copies the given rows into the table's own list rather than keeping the caller's list.
        this.etiquetteRowList.clear();
        this.etiquetteRowList.addAll(etiquetteRowList);
    }

    public void setNbCellPerLine(int nb) {
        this.nbCellPerLine = nb;
    }

}
