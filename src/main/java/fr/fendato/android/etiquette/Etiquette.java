/*
 * Holds one label template: its id, last modification time, width and height in millimetres, name,
 * SQL query and the table of rows that lays out its content. Both constructors start with a
 * one-column EtiquetteTable, which setTable can later replace. The id-and-date constructor leaves
 * the name and query null and both sizes zero, while the other stamps the id and modification date
 * with the current time in milliseconds.
 */
package fr.fendato.android.etiquette;

import java.util.ArrayList;
import java.util.List;

public class Etiquette {
    private final long id;
    private long lastModificationDate;
    private int width;
    private int height; //length in mm
    private String name;
    private String sqlQuery;
    private EtiquetteTable table;

    public Etiquette(long id, long lastModificationDate) {
        table = new EtiquetteTable(1);
        this.id = id;
        this.lastModificationDate = lastModificationDate;
    }

    public Etiquette(String name, String sqlQuery, int width, int height) {
        table = new EtiquetteTable(1);
        this.sqlQuery = sqlQuery;
        this.width = width;
        this.height = height;
        // The id and the modification date come from two separate clock reads, so they can differ
        // by a millisecond.
        this.id = System.currentTimeMillis();
        this.name = name;
        this.lastModificationDate = System.currentTimeMillis();
    }

    public int getHeight() {
        return height;
    }

    public long getId() {
        return id;
    }

    public long getLastModificationDate() {
        return lastModificationDate;
    }

    /**
     * Walks every row of the current table in order and collects each image's path, keeping
     * duplicates; a table whose rows hold no images gives an empty list.
     */
    public List<String> getListImagesPaths() {
        List<String> imagesPaths = new ArrayList<>();
        for (EtiquetteRow etiquetteRow: table.getEtiquetteRowList()) {
            for(EtiquetteImage img:etiquetteRow.getEtiquetteImages()){
                imagesPaths.add(img.getPath());
            }
        }
        return imagesPaths;
    }

    public String getName() {
        return name;
    }

    public String getSqlQuery() {
        return sqlQuery;
    }

    public EtiquetteTable getTable() {
        return table;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setLastModificationDate(long lastModificationDate) {
        this.lastModificationDate = lastModificationDate;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSqlQuery(String sqlQuery) {
        this.sqlQuery = sqlQuery;
    }

    public void setTable(EtiquetteTable table) {
        this.table = table;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
