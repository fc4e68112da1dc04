/*
 * One class that plays several unrelated roles, chosen by the int kind, with primary and secondary
 * holding what each role needs. With kind 6 it is a polynomial over ModulusGf: primary is the
 * field and secondary the coefficient array, highest degree first with leading zeros removed, and
 * its arithmetic returns new holders. With kind 7 it holds a ViewPager and a reusable Rect for
 * window insets, and with kind 5 it holds two SparseIntArrays. The Bluetooth methods read a device
 * address from primary and a UUID string from secondary. Methods cast the fields to their own
 * role's types, so they work only on a holder built for that role.
 */
package unnamed;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.graphics.ImageDecoder;
import android.graphics.Rect;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zebra.sdk.comm.ConnectionException;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.UUID;

public final class MultiKindHolder implements OpenableSource, Counter, WindowInsetsListener {
    /**
     * Shared by every holder built with the FileStore constructor, which stores it in secondary.
     */
    public static final SharedPool sharedPool = new SharedPool(8);
    public Object primary;
    public Object secondary;
    public final int kind;

    /**
     * Stores a in secondary and b in primary, the reverse of the argument order. reset and count
     * expect holders built here, with primary a Context or SearchView and secondary the dialog or
     * LoadDataTask.
     */
    public MultiKindHolder(int kind, Object a, Object b) {
        this.kind = kind;
        this.secondary = a;
        this.primary = b;
    }

    public MultiKindHolder(FileStore fileStore) {
        this.kind = 0;
        this.primary = fileStore;
        this.secondary = sharedPool;
    }
    public MultiKindHolder(ArrayList paragraphs, ByteArrayPool byteArrayPool) {
        this.kind = 1;
        this.primary = paragraphs;
        this.secondary = byteArrayPool;
    }
    public MultiKindHolder(ViewPager viewPager) {
        this.kind = 7;
        this.secondary = viewPager;
        this.primary = new Rect();
    }
    /**
     * Only kind 5 allocates its two SparseIntArrays; any other kind leaves both fields null.
     */
    public MultiKindHolder(int kind) {
        this.kind = kind;
        switch (kind) {
            case 5:
                this.primary = new SparseIntArray();
                this.secondary = new SparseIntArray();
                return;
             default:
                return;
        }
    }

    /**
     * Builds a kind 6 polynomial, coefficients highest degree first, and strips leading zeros so
     * the first coefficient is non-zero unless the polynomial is zero. [0, 0, 3, 1] becomes [3,
     * 1], and [0, 0] becomes [0].
     */
    public MultiKindHolder(ModulusGf modulusGf, int[] coefficients) {
        this.kind = 6;
        // An empty array is rejected: ErrorLogger.report() runs and construction throws.
        if (coefficients.length == 0) {
            ErrorLogger.report();
            throw null;
        }
        this.primary = modulusGf;
        int coefficientsLength = coefficients.length;
        // An array of one element, or one whose leading term is non-zero, is kept as the same
        // array object, not copied.
        if (coefficientsLength <= 1 || coefficients[0] != 0) {
            this.secondary = coefficients;
            return;
        }
        int firstNonZero;
        for (firstNonZero = 1; firstNonZero < coefficientsLength && coefficients[firstNonZero] == 0; firstNonZero++) {
        }
        if (firstNonZero == coefficientsLength) {
            this.secondary = new int[]{0};
            return;
        } else {
            this.secondary = new int[(coefficientsLength - firstNonZero)];
            System.arraycopy(coefficients, firstNonZero, this.secondary, 0, ((int[]) this.secondary).length);
        }
    }


    /**
     * Decodes through ImageDecoder with a HeaderListener carrying the requested size, and wraps
     * the result only when it is an AnimatedImageDrawable; any other drawable goes to
     * Preconditions.failUnexpected.
     */
    public static AnimatedImageHolder decodeAnimated(ImageDecoder.Source source, int width, int height, Context2 context2) throws IOException {
        Drawable drawable = ImageDecoder.decodeDrawable(source, new HeaderListener(width, height, context2));
        if (drawable instanceof AnimatedImageDrawable) {
            return new AnimatedImageHolder((AnimatedImageDrawable) drawable);
        }
        Preconditions.failUnexpected(drawable, "Received unexpected drawable type for animated image, failing: ");
        return null;
    }

    /**
     * For columns of at least 1, the row counter resets each time it reaches columns, so the
     * result is the number of completely filled rows. 5 items in 2 columns give 2, and 1 item
     * gives 0.
     */
    public static int countWrappedRows(int items, int columns) {
        int row = 0;
        int count = 0;
        for (int i = 0; i < items; i++) {
            if (++row == columns) {
                count++;
                row = 0;
            } else if (row > columns) {
                count++;
                row = 1;
            }
        }
        return row + 1 > columns ? count + 1 : count;
    }

    /**
     * Adds two polynomials over the same field, aligning them at the constant term because the
     * arrays run highest degree first. For [1, 2] plus [3, 4, 5], lengthDiff is 1, the 3 is
     * copied, and the other two positions become field sums. A zero operand returns the other
     * holder unchanged.
     */
    public MultiKindHolder add(MultiKindHolder multiKindHolder) {
        ModulusGf modulusGf = (ModulusGf) this.primary;
        if (modulusGf.equals((ModulusGf) multiKindHolder.primary)) {
            if (isZero()) {
                return multiKindHolder;
            }
            if (multiKindHolder.isZero()) {
                return this;
            }
            int[] smallerA = (int[]) this.secondary;
            int[] smallerB = (int[]) multiKindHolder.secondary;
            if (smallerA.length > smallerB.length) {
                int[] temp = smallerA;
                smallerA = smallerB;
                smallerB = temp;
            }
            int[] sumDiff = new int[smallerB.length];
            int lengthDiff = smallerB.length - smallerA.length;
            System.arraycopy(smallerB, 0, sumDiff, 0, lengthDiff);
            for (int i = lengthDiff; i < smallerB.length; i++) {
                sumDiff[i] = modulusGf.add(smallerA[i - lengthDiff], smallerB[i]);
            }
            // The constructor strips any leading zeros left when the top terms cancel.
            return new MultiKindHolder(modulusGf, sumDiff);
        }
        ThrowHelper.throwIllegalArgument("ModulusPolys do not have same ModulusGF field");
        return null;
    }

    /**
     * Evaluates at i. Point 0 returns the constant term and point 1 the field sum of all
     * coefficients; other points fold the coefficients from the highest degree down with field
     * multiply and add.
     */
    public int evaluate(int i) {
        ModulusGf modulusGf = (ModulusGf) this.primary;
        int[] iArr = (int[]) this.secondary;
        if (i == 0) {
            return coefficient(0);
        }
        if (i == 1) {
            int sum = 0;
            for (int index = 0; index < iArr.length; index++) {
                sum = modulusGf.add(sum, iArr[index]);
            }
            return sum;
        }
        // Horner's scheme
        int result = iArr[0];
        for (int index = 1; index < iArr.length; index++) {
            result = modulusGf.add(modulusGf.multiply(i, result), iArr[index]);
        }
        return result;
    }

    /**
     * Index 0 is the constant term, read from the end of the array, so for [3, 1] coefficient(0)
     * is 1 and coefficient(1) is 3.
     */
    public int coefficient(int degreeDifference) {
        int[] array = (int[]) this.secondary;
        return array[array.length - 1 - degreeDifference];
    }

    public int degree() {
        return ((int[]) this.secondary).length - 1;
    }

    /**
     * Kind 5 only: clears the primary SparseIntArray and leaves secondary untouched.
     */
    public void clearCache() {
        ((SparseIntArray) this.primary).clear();
    }

    /**
     * Relies on the constructor's leading-zero stripping, so only the zero polynomial starts with
     * 0.
     */
    public boolean isZero() {
        return ((int[]) this.secondary)[0] == 0;
    }


    /**
     * Multiplies each coefficient by the field element i; 0 returns the field's zero holder and 1
     * returns this holder itself.
     */
    public MultiKindHolder scale(int i) {
        int[] iArr = (int[]) this.secondary;
        ModulusGf modulusGf = (ModulusGf) this.primary;
        if (i == 0) {
            return modulusGf.zero;
        }
        if (i == 1) {
            return this;
        }
        int length = iArr.length;
        int[] result = new int[length];
        for (int i2 = 0; i2 < length; i2++) {
            result[i2] = modulusGf.multiply(iArr[i2], i);
        }
        return new MultiKindHolder(modulusGf, result);
    }

    /**
     * Each pair of coefficients at positions i and j adds to position i + j, so arrays of length 2
     * and 3 give a result of length 4. If either operand is zero, the field's zero holder is
     * returned.
     */
    public MultiKindHolder multiply(MultiKindHolder b) {
        ModulusGf a = (ModulusGf) this.primary;
        if (!a.equals((ModulusGf) b.primary)) {
            ThrowHelper.throwIllegalArgument("ModulusPolys do not have same ModulusGF field");
            return null;
        }
        boolean bZero = isZero();
        boolean bIsZero = b.isZero();
        if (bZero || bIsZero) {
            return a.zero;
        }
        int[] coefficients1 = (int[]) this.secondary;
        int coefficients1Degree = coefficients1.length;
        int[] coefficients2= (int[]) b.secondary;
        int coefficients2Degree = coefficients2.length;
        int[] coefficients = new int[coefficients1Degree + coefficients2Degree - 1];
        for (int i = 0; i < coefficients1Degree; i++) {
            int coefficient1 = coefficients1[i];
            for (int j = 0; j < coefficients2Degree; j++) {
                coefficients[i + j] = a.add(coefficients[i + j], a.multiply(coefficient1, coefficients2[j]));
            }
        }
        return new MultiKindHolder(a, coefficients);
    }

    /**
     * Negates b's coefficients into a new holder and adds it to this one, and a zero b returns
     * this holder. The modulo step keeps a 0 coefficient at 0 rather than 929.
     */
    public MultiKindHolder subtract(MultiKindHolder b) {
        ModulusGf a = (ModulusGf) this.primary;
        if (a.equals((ModulusGf) b.primary)) {
            if (b.isZero()) {
                return this;
            }
            int[] coefficients = (int[]) b.secondary;
            int length = coefficients.length;
            int[] negated = new int[length];
            // negate each coefficient modulo 929
            for (int i = 0; i < length; i++) {
                negated[i] = (929 - coefficients[i]) % 929;
            }
            return add(new MultiKindHolder((ModulusGf) b.primary, negated));
        }
        ThrowHelper.throwIllegalArgument("ModulusPolys do not have same ModulusGF field");
        return null;
    }

    /**
     * Calls createRfcommSocket with channel 1 reflectively on the device whose address is in
     * primary. The handler is created before connect, and connect failures propagate as
     * IOException.
     */
    public ResumeHandler connectViaReflection() throws IOException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        BluetoothDevice bluetoothDevice = ((BluetoothAdapter) BluetoothAdapter.getDefaultAdapter()).getRemoteDevice((String) this.primary);
        BluetoothSocket bluetoothSocket = (BluetoothSocket) bluetoothDevice.getClass().getMethod("createRfcommSocket", Integer.TYPE).invoke(bluetoothDevice, 1);
        ResumeHandler resumeHandler = new ResumeHandler(bluetoothSocket, 16);
        bluetoothSocket.connect();
        return resumeHandler;
    }

    /**
     * Connects through the service record socket for the UUID string in secondary; an IOException
     * is wrapped in ConnectionException and rethrown unchecked.
     */
    public ResumeHandler connectSecure() {
        try {
            BluetoothSocket bluetoothSocket = ((BluetoothAdapter) BluetoothAdapter.getDefaultAdapter()).getRemoteDevice((String) this.primary).createRfcommSocketToServiceRecord(UUID.fromString((String) this.secondary));
            ResumeHandler resumeHandler = new ResumeHandler(bluetoothSocket, 16);
            bluetoothSocket.connect();
            return resumeHandler;
        } catch (IOException e) {
            throw rethrowUnchecked(new ConnectionException(e.getMessage()));
        }
    }

    // Tries the reflective RFCOMM socket first and falls back to the service record socket
    @Override
    public ErrorHandler3 open() {
        // The reflective attempt is skipped only when secondary is the same String instance as
        // this literal, because != compares references; any exception from that attempt is
        // swallowed.
        if ((String) this.secondary != "AEB33570-0B7B-11E3-8FFD-0800200C9A66") {
            try {
                return connectViaReflection();
            } catch (Exception ignored) {
            }
        }
        return connectSecure();

    }

    /**
     * For any kind other than 3, rewrites the listing count label from the size of the result
     * list. This happens only while the fragment is active and its activity is neither finishing
     * nor destroyed.
     */
    @Override
    public void reset() {
        switch (this.kind) {
            case 3: {
                Context context = (Context) this.primary;
                ArticleSearchDialog articleSearchDialog = (ArticleSearchDialog) this.secondary;
                if (articleSearchDialog.isShowing()) {
                    Activity activity = (Activity) context;
                    if (!activity.isFinishing()) {
                        activity.isDestroyed();
                    }
                }
                return;
            }
            default: {
                LoadDataTask loadDataTask = (LoadDataTask) this.secondary;
                ListingFragment listingFragment = (ListingFragment) loadDataTask.fragment;
                if (listingFragment.active && !((Activity)loadDataTask._myContext).isFinishing() && !((Activity)loadDataTask._myContext).isDestroyed()) {
                    int size = listingFragment.state.results.items.size();
                    TextView textView = listingFragment.countLabel;
                    StringBuilder sb = new StringBuilder();
                    // The first string resource is prefixed only when the size is a multiple of
                    // 80, 0 included: 160 items get it and 5 items get an empty prefix.
                    String itemLabel = size % 80 == 0 ? listingFragment.getString(2132018890) : "";
                    MessageFormatter.appendCount(sb, itemLabel, size, " ");
                    textView.setText(sb.append(listingFragment.getString(2132018777)).toString());
                }
                return;
            }
        }
    }

    @Override
    public String toString() {
        // Kind 6 prints the polynomial highest degree first, omitting zero terms, and omitting a
        // coefficient of 1 except on the constant term, so [1, 0, 3] prints as "x^2 + 3". Other
        // kinds use Object.toString.
        if (this.kind != 6) {
            return super.toString();
        }
        int degree = degree();
        StringBuilder sb = new StringBuilder(degree * 8);
        for (int degree2 = degree(); degree2 >= 0; degree2--) {
            int coefficient = coefficient(degree2);
            if (coefficient != 0) {
                if (coefficient < 0) {
                    sb.append(" - ");
                    coefficient = -coefficient;
                } else if (sb.length() > 0) {
                    sb.append(" + ");
                }
                if (degree2 == 0 || coefficient != 1) {
                    sb.append(coefficient);
                }
                if (degree2 != 0) {
                    if (degree2 == 1) {
                        sb.append('x');
                    } else {
                        sb.append("x^");
                        sb.append(degree2);
                    }
                }
            }
        }
        return sb.toString();
    }


    /**
     * Applies the insets to the ViewPager first and returns them untouched if they are consumed.
     * Otherwise it dispatches them to each child and insets by the smallest value each side
     * received. The Rect in primary is reused across calls, so it is reset from the pager's insets
     * before the min pass.
     */
    @Override
    public InsetsCompat accepts(View view, InsetsCompat insetsCompat) {
        ViewPager viewPager = (ViewPager) this.secondary;
        InsetsCompat applyInsets = ViewDragStarter.applyInsets(view, insetsCompat);
        if (applyInsets.holder.isConsumed()) {
            return applyInsets;
        }
        Rect rect = (Rect) this.primary;
        rect.left = applyInsets.left();
        rect.top = applyInsets.top();
        rect.right = applyInsets.right();
        rect.bottom = applyInsets.bottom();
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            InsetsCompat applyChildInsets = ViewDragStarter.applyChildInsets(viewPager.getChildAt(i), applyInsets);
            rect.left = Math.min(applyChildInsets.left(), rect.left);
            rect.top = Math.min(applyChildInsets.top(), rect.top);
            rect.right = Math.min(applyChildInsets.right(), rect.right);
            rect.bottom = Math.min(applyChildInsets.bottom(), rect.bottom);
        }
        return applyInsets.inset(rect.left, rect.top, rect.right, rect.bottom);
    }


    /**
     * Kind 3 runs the parent fragment's article search with the dialog's query and flags. Any
     * other kind runs the listing state search with the SearchView query from primary and the
     * fragment's filter.
     */
    @Override
    public int count() {
        switch (this.kind) {
            case 3:
                ArticleSearchDialog articleSearchDialog = (ArticleSearchDialog) this.secondary;
                return articleSearchDialog.parentFragment.searchArticles(articleSearchDialog.searchView.getQuery(), articleSearchDialog.query, articleSearchDialog.searchEnabled, false);
            default:
                LoadDataTask loadDataTask = (LoadDataTask) this.secondary;
                Object obj = loadDataTask.fragment;
                ListingFragment listingFragment = (ListingFragment) obj;
                return listingFragment.state.search(((SearchView) this.primary).getQuery(), null, listingFragment.filter);
        }
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
