/*
 * Keeps a set of DisposableResource objects in a power-of-two array of slots. add hashes an
 * element, probes from its home slot until it meets an empty slot or an equal element, and doubles
 * the array once the count reaches three quarters of its length. removeAndShift takes the array
 * and mask from its caller and closes the gap at a slot by moving later entries of the same run
 * back, so a search that stops at the first empty slot still finds them.
 */
package unnamed;

// Open-addressing hash set with linear probing and a multiplicative hash spread.
public final class DisposableHashSet
{
    public int size;

    public int mask;

    public int hi;

    public Object[] table;

    public DisposableHashSet()
    {
        int capacity = 8;
        // Rounds capacity*2 up to a power of two: for 8, 15 has 28 leading zeros, so n = 1 << 4 =
        // 16, giving mask 15 and a growth threshold of 12.
        int n = 1 << 32 - Integer.numberOfLeadingZeros(capacity * 2 - 1);
        this.mask = n - 1;
        this.hi = (int)(n * 0.75f);
        this.table = new Object[n];
    }

    public final void add(DisposableResource t)
    {
        Object[] k = table;
        int m = this.mask;
        int hash = t.hashCode();
        int idx = hash;
        // Multiplying by the golden-ratio constant and folding the high half into the low bits
        // spreads nearby hash codes before masking to a slot index.
        int hash2 = idx * 0x9e3779b9;
        int idx2 = (hash2 ^ hash2 >>> 16) & m;

        Object o = k[idx2];
        Object o2;

        if (o == null)
        {
            k[idx2] = t;
        }
        else if (o.equals(t))
        {
            // An equal element is already present, so neither size nor table changes.
            return;
        }
        else
        {
            while (true)
            {
                // The mask wraps probing from the last slot back to slot 0.
                idx2++;
                idx2 &= m;
                o2 = k[idx2];

                if (o2 == null)
                {
                    k[idx2] = t;
                    break;
                }
                else if (o2.equals(t))
                {
                    return;
                }
            }
        }

        int s = this.size + 1;
        this.size = s;

        // For example, size 12 in a 16-slot table triggers growth to 32 slots with threshold 24.
        if (s >= this.hi)
        {
            Object[] oldTable = this.table;
            int oldSize = oldTable.length;
            int newSize = oldSize << 1;
            int mask = newSize - 1;
            Object[] newTable = new Object[newSize];

            while (true)
            {
                // Walks the old table from its end and takes exactly s non-null entries, so the
                // loop stops once every counted element is reinserted.
                if (s != 0)
                {
                    s--;
                    do
                    {
                        oldSize--;
                        o = oldTable[oldSize];
                    }
                    while (o == null);
                }
                else
                {
                    break;
                }

                int key = o.hashCode();
                idx = key * 0x9e3779b9;
                // The home slot is recomputed with the new mask because it depends on the table
                // length.
                idx2 = (idx ^ idx >>> 16) & mask;
                if (newTable[idx2] != null)
                {
                    do
                    {
                        idx2++;
                        idx2 &= mask;
                    }
                    while (newTable[idx2] != null);
                }
                newTable[idx2] = oldTable[oldSize];
            }

            this.mask = mask;
            this.hi = (int)(newSize * 0.75f);
            this.table = newTable;
        }
    }

    /**
     * The caller must pass this set's table and mask. Size drops unconditionally, so pos must hold
     * an element.
     */
    public final void removeAndShift(Object[] k, int pos, int m)
    {
        this.size--;
        int last = pos + 1;
        while (true)
        {
            last &= m;
            Object o = k[last];

            if (o == null)
            {
                k[pos] = null;
                return;
            }

            int key = o.hashCode();
            int idx = key * 0x9e3779b9;
            int slot = (idx ^ idx >>> 16) & m;

            // The entry at last may move back to pos only if its home slot lies outside the cyclic
            // range (pos, last]. The two branches cover whether that range wraps past the end of
            // the table.
            if (pos <= last ? pos >= slot || slot > last : pos >= slot && slot > last)
            {
                k[pos] = o;
                pos = last;
                last++;
            }
            else
            {
                last++;
            }
        }
    }
}
