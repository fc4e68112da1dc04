/*
 * Catalogue of supported printers, each tied to a manufacturer and a width, with optional model
 * index, height, dots per millimetre and feed. Display labels are manufacturer plus model name.
 * getSortedModels orders every constant case-insensitively by that label. getLabels and getNames
 * both walk that sorted order, so the same index refers to the same printer in both arrays. from
 * turns a stored name back into a constant.
 */
package unnamed;

import java.util.Arrays;

public enum PrinterModel {
    
    /**
     * Uses the four-argument constructor with a model index, so height and feed become -1 and dots
     * per millimetre 0. TM_T81II and TM_T82II share index 9.
     */
    TM_T88V       ("TM-T88V",               12, Manufacturer.EPSON,  42),
    TM_T70        ("TM-T70",                 8, Manufacturer.EPSON,  42),
    TM_U220       ("TM-U220",               15, Manufacturer.EPSON,  42),
    TM_M30        ("TM-M30",                 1, Manufacturer.EPSON,  45),
    TM_P60        ("TM-P60",                 3, Manufacturer.EPSON,  42),
    TM_P60II      ("TM-P60II",               4, Manufacturer.EPSON,  35),
    TM_T20        ("TM-T20",                 2, Manufacturer.EPSON,  48),
    TM_T81II      ("TM-T81II",               9, Manufacturer.EPSON,  42),
    TM_T82        ("TM-T82",                10, Manufacturer.EPSON,  42),
    TM_T82II      ("TM-T82II",               9, Manufacturer.EPSON,  42),
    
    /**
     * Uses the six-argument constructor, whose order is width, height, dots per millimetre, feed.
     * For example, MZ_320 gets width 73, height 0, 8 dots/mm and feed 57, with model index -1.
     */
    MZ_220        ("MZ-220",                                          Manufacturer.ZEBRA,   48, 0, 8,  40),
    MZ_320        ("MZ-320",                                          Manufacturer.ZEBRA,   73, 0, 8,  57),
    QL_320_PLUS_LABEL76("QL-320-Plus-Label76",                        Manufacturer.ZEBRA,   72, 75, 8, 0),
    QL_320_PLUS_STANDARD("QL-320-Plus-Std",                           Manufacturer.ZEBRA,   72, 0, 8,  40),
    QL_N320       ("QL-N320",                                         Manufacturer.ZEBRA,   72, 76, 8,  40),
    ZQ_320        ("ZQ_320",                                          Manufacturer.ZEBRA,   72, 0, 8,  40),
    ZQ_320_PLUS   ("ZQ_320-Plus",                                     Manufacturer.ZEBRA,   72, 0, 8,  40),
    ZQ_620_PLUS   ("ZQ_620-Plus",                                     Manufacturer.ZEBRA,   72, 0, 8,  40),
    ZQ_620_PLUS_LABEL76("ZQ-620-Plus-Label76",                        Manufacturer.ZEBRA,   72, 75, 8, 0),
    ZQ_520        ("ZQ_520",                                          Manufacturer.ZEBRA,  104, 0, 8,  40),
    ZQ_510        ("ZQ_510",                                          Manufacturer.ZEBRA,   72, 0, 8,  40),
    
    /**
     * Uses the width-only constructor, so model index, height and feed are -1 and dots per
     * millimetre is 0.
     */
    PJ_763        ("PJ_763",                                          Manufacturer.BROTHER, 24);
    
    private final String          name;
    /**
     * Holds the manufacturer despite its name.
     */
    private final Manufacturer     constructor;
    private final int              width;
    private final int              height;
    private final int              feed;
    private final int              modelIndex;
    private final int              dotsPerMillimetre;

    private PrinterModel(String name, int modelIndex, Manufacturer constructor, int width) {
        this(name, modelIndex, constructor, width, -1, 0, -1);
    }

    private PrinterModel(String name, Manufacturer constructor, int width, int height, int dotsPerMillimetre, int feed) {
        this(name, -1, constructor, width, height, dotsPerMillimetre, feed);
    }

    private PrinterModel(String name, Manufacturer constructor, int width) {
        this(name, -1, constructor, width, -1, 0, -1);
    }

    /**
     * Every other constructor delegates here; only this one assigns fields.
     */
    private PrinterModel(String name, int modelIndex, Manufacturer constructor, int width, int height, int dotsPerMillimetre, int feed) {
        this.name = name;
        this.constructor = constructor;
        this.width = width;
        this.height = height;
        this.feed = feed;
        this.modelIndex = modelIndex;
        this.dotsPerMillimetre = dotsPerMillimetre;
    }
    
    /**
     * Compares toString, which is the full name with the manufacturer prefix, not getName,
     * ignoring case.
     */
    final public static int compareByName(PrinterModel model1, PrinterModel model2) {
        return compareByNameIgnoreCase(model1, model2);
    }

    private static int compareByNameIgnoreCase(PrinterModel model1, PrinterModel model2) {
        return model1.toString().compareToIgnoreCase(model2.toString());
    }

    /**
     * Matching on getName is exact and case-sensitive. An unknown name falls back to TM_T88V, and
     * a null name throws NullPointerException.
     */
    public static PrinterModel from(String name) {
        for (PrinterModel model: values()) {
            if (name.equals(model.getName()))
                return model;
        }
        return TM_T88V;
    }

    /**
     * Labels are full names, in the same order as getNames.
     */
    public static String[] getLabels() {
        PrinterModel[] models = getSortedModels();
        int len = models.length;
        String[] labels = new String[len];
        for (int i = 0; i < len; ++i)
            labels[i] = models[i].toString();
        return labels;
    }

    public static String[] getNames() {
        PrinterModel[] models = getSortedModels();
        int len = models.length;
        String[] names = new String[len];
        for (int i = 0; i < len; ++i)
            names[i] = models[i].getName();
        return names;
    }

    /**
     * values() returns a fresh array on each call, so sorting it leaves the declaration order
     * untouched.
     */
    final public static PrinterModel[] getSortedModels() {
        PrinterModel[] models = values();
        Arrays.sort(models, PrinterModel::compareByName);
        return models;
    }

    final public Manufacturer getConstructor() {
        return constructor;
    }

    public int getDotsPerMillimetre() {
        return dotsPerMillimetre;
    }

    public int getFeed() {
        return feed;
    }

    /**
     * Manufacturer's toString, a space, then the model name.
     */
    public String getFullName() {
        return new StringBuilder().append(constructor.toString()).append(" ").append(name).toString();
    }

    public int getHeight() {
        return height;
    }
    
    public int getModelIndex() {
        return modelIndex;
    }

    public String getName() {
        return name;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Overridden so that display and sorting use the full name rather than the constant
     * identifier.
     */
    @Override final public String toString() {
        return getFullName();
    }
}
