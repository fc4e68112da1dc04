package unnamed;

/**
 * The filter dialog's value callback: the value picked for the row's criterion goes into
 * FILCRIVALUE (the library roles R8 had merged here are in CompositeCallbackLibraryParts).
 */
public class CompositeCallback implements ValueCallback {
    public Object payload;
    public Object config;

    /**
     * The boolean is ignored; it only selects the argument order config, payload.
     */
    public CompositeCallback(Object config, Object payload, boolean configFirst) {
        this.config = config;
        this.payload = payload;
    }

    @Override
    public void onValueSelected(int value, String label) {
        DataBindingAdapter binding = ((FilterDialogOpener) this.config).owner;
        binding.dataSource.beginEdit();
        String num = Integer.toString(value);
        // With IN, values build up as a comma list; otherwise each new value replaces the old one.
        if (((FilterOperator) this.payload) == FilterOperator.IN) {
            String current = binding.dataSource.getField("FILCRIVALUE").getText();
            num = ColumnHelper.joinValues(!current.isEmpty() ? current.concat(",") : current, num);
        }
        binding.dataSource.getField("FILCRIVALUE").setField(num);
        binding.dataSource.setModified(true);
        binding.notifyDataSetChanged();
    }
}
