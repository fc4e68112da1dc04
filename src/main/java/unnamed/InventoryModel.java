package unnamed;

/** One inventory model of MODELINVND2: its code and label (SessionManager.modelList). */
public final class InventoryModel {
    public final String code;
    public final String label;

    public InventoryModel(String code, String label) {
        this.code = code;
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
