package unnamed;

import java.io.IOException;

/**
 * One class serves three roles. The constructor used decides how payload and config are typed, so
 * each role needs its matching constructor.
 */
public class CompositeCallback implements ReadCallback, ValueCallback {
    public Object payload;
    public Object config;

    /**
     * The boolean is ignored; it only selects the argument order config, payload.
     */
    public CompositeCallback(Object obj, Object obj2, boolean z) {
        this.config = obj;
        this.payload = obj2;
    }

    public CompositeCallback(Object obj, Object obj2) {
        this.payload = obj;
        this.config = obj2;
    }

    @Override
    public void readChunk(ReadSource source, int i) throws IOException {
        int[] iArr = (int[]) this.config;
        try {
            // config holds the write offset in a one-element array, and it advances by i after
            // each read.
            source.read((byte[]) this.payload, iArr[0], i);
            iArr[0] = iArr[0] + i;
        } finally {
            // The source is closed even when the read throws.
            source.close();
        }
    }

    public CompositeCallback() {
    }

    @Override
    public void onValueSelected(int i, String str) {
        DataBindingAdapter binding = ((FilterFieldHolder) this.config).binding;
        binding.dataSource.beginEdit();
        String num = Integer.toString(i);
        // With IN, values build up as a comma list; otherwise each new value replaces the old one.
        if (((FilterOperator) this.payload) == FilterOperator.IN) {
            String current = binding.dataSource.getField("FILCRIVALUE").getText();
            num = ColumnHelper.joinValues(!current.isEmpty() ? current.concat(",") : current, num);
        }
        binding.dataSource.getField("FILCRIVALUE").setField(num);
        binding.dataSource.setModified(true);
    }
}
