package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.google.android.gms.tasks.Task;
import com.fenvevo.reader.core.pinplus.model.CardReaderParseErrorException;

import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CancellationException;

import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException;
import kotlin.reflect.jvm.internal.impl.protobuf.UninitializedMessageException;

public abstract class EventLogger2 {
    public static volatile Handler mainHandler;
    public static volatile boolean useThemedDrawables = true;
    public static in4 sharedInstance;
    public static final char[] hexDigits = "0123456789abcdef".toCharArray();
    public static final char[] encodingTable = new char[64];
    public static final p21[] EMPTY_CONTINUATIONS = new p21[0];

    public static final t44 UNDEFINED_MARKER = new t44("UNDEFINED", 17);

    public static final t44 REUSABLE_CLAIMED_MARKER = new t44("REUSABLE_CLAIMED", 17);

    public static final Object lock = new Object();

    public static final t44 NONE_MARKER = new t44("NONE", 17);

    public static final t44 PENDING_MARKER = new t44("PENDING", 17);

    public static final as3 findJob(as3 type) {
        type.getClass();
        if (type instanceof fb6) {
            return ((fb6) type).j();
        }
        return null;
    }

    public static final Object getFieldIfSet(e43 message, g43 field) {
        message.getClass();
        field.getClass();
        if (message.l(field)) {
            return message.k(field);
        }
        return null;
    }

    /**
     * Returns null when index is not below the list size, which includes an absent list, and does
     * not throw in that case. A negative index reaches List.get and throws
     * IndexOutOfBoundsException. A non-repeated field throws IllegalArgumentException.
     */
    public static final Object getRepeatedFieldAt(e43 message, g43 field, int index) {
        message.getClass();
        field.getClass();
        message.o(field);
        ol2 extensions = message.a;
        f43 descriptor = field.d;
        extensions.getClass();
        ro5 fields = extensions.a;
        if (descriptor.c) {
            Object repeated = fields.get(descriptor);
            if (index < (repeated == null ? 0 : ((List) repeated).size())) {
                message.o(field);
                if (descriptor.c) {
                    Object value = fields.get(descriptor);
                    if (value == null) {
                        throw new IndexOutOfBoundsException();
                    }
                    return field.a(((List) value).get(index));
                }
                ThrowHelper.throwIllegalArgument("getRepeatedField() can only be called on repeated fields.");
                return null;
            }
            return null;
        }
        ThrowHelper.throwIllegalArgument("getRepeatedField() can only be called on repeated fields.");
        return null;
    }

    /**
     * Tries the name as given, then with every backslash turned into a slash, then with every
     * slash turned into a backslash. For "a\b" the lookups are "a\b", "a/b", "a\b".
     */
    public static vl2 findFileHeader(kp6 kp, String s) {
        vl2 fileHeaderExact = findFileHeaderExact(kp, s);
        if (fileHeaderExact == null) {
            // The regex "\\\\" matches one backslash, and the replacement "\\\\" also yields one
            // backslash.
            String forwardSlashed = s.replaceAll("\\\\", "/");
            vl2 forwardSlashedHeader = findFileHeaderExact(kp, forwardSlashed);
            if (forwardSlashedHeader == null) {
                return findFileHeaderExact(kp, forwardSlashed.replaceAll("/", "\\\\"));
            }
            return forwardSlashedHeader;
        }
        return fileHeaderExact;
    }

    /**
     * A null model, a name rejected by jo6.r0, a null central directory, or a null header list
     * raises a zip exception. An empty list returns null. Matching is case-sensitive and returns
     * the first match.
     */
    public static vl2 findFileHeaderExact(kp6 kp, String s) {
        if (kp == null) {
            ThrowHelper.throwZipException("zip model is null, cannot determine file header with exact match for fileName: " + s);
            return null;
        }
        if (!jo6.r0(s)) {
            ThrowHelper.throwZipException("file name is null, cannot determine file header with exact match for fileName: " + s);
            return null;
        }
        rp0 centralDirectory = kp.b;
        if (centralDirectory == null) {
            ThrowHelper.throwZipException("central directory is null, cannot determine file header with exact match for fileName: " + s);
            return null;
        }
        ArrayList fileHeaders = centralDirectory.a;
        if (fileHeaders == null) {
            ThrowHelper.throwZipException("file Headers are null, cannot determine file header with exact match for fileName: " + s);
            return null;
        }
        if (fileHeaders.size() == 0) {
            return null;
        }
        for (vl2 fileHeader : (ArrayList<vl2>) kp.b.a) {
            String fileName = fileHeader.p;
            if (jo6.r0(fileName) && s.equals(fileName)) {
                return fileHeader;
            }
        }
        return null;
    }

    /**
     * Backslashes are turned into slashes so that File.getName returns the last segment, for
     * example "dir\sub\logo.png" gives "logo.png". A missing row or a NULL column gives "".
     */
    public static String getSocietyLogoName(Context context, int i) {
        String sql = SqlBuilder.appendInt(i, " SELECT SOCLOGO  FROM SOCIETY  WHERE SOCNOSOCIETY = ");
        String logoPath;
        String logoName;
        Cursor societyLogoCursor = DatabaseProvider.getDatabase(context).rawQuery(sql, null);

        if (societyLogoCursor.moveToFirst() && (logoPath = societyLogoCursor.getString(societyLogoCursor.getColumnIndex("SOCLOGO"))) != null) {
            String s = logoPath.replace('\\', '/');
            File file = new File(s);
            logoName = file.getName();
        } else {
            logoName = "";
        }
        societyLogoCursor.close();
        return logoName;
    }

    /**
     * The result is cached in if4.b per class, so reflection runs at most once per class. A
     * missing or empty name throws IllegalArgumentException and is not cached.
     */
    public static String getNavigatorName(Class navigatorClass) {
        LinkedHashMap annotationNames = if4.b;
        String name = (String) annotationNames.get(navigatorClass);
        if (name == null) {
            gf4 annotation = (gf4) navigatorClass.getAnnotation(gf4.class);
            name = annotation != null ? annotation.value() : null;

            if (name == null || name.length() <= 0) {
                Preconditions.throwIllegalArgument("No @Navigator.Name annotation found for " + navigatorClass.getSimpleName());
                return null;
            }
            annotationNames.put(navigatorClass, name);
        }
        name.getClass();
        return name;
    }

    public static final rh5 asSegmentOrNull(Object obj) {
        if (obj == o53.a) {
            LogUtils.fail("Does not contain segment");
            return null;
        }
        return (rh5) obj;
    }

    /**
     * The result keeps the input order. Its initial capacity is the full input size, even when
     * nulls are dropped.
     */
    public static ArrayList filterNonNull(Collection collection) {
        ArrayList arrayList = new ArrayList(collection.size());
        for (Object t : collection) {
            if (t != null) {
                arrayList.add(t);
            }
        }
        return arrayList;
    }

    /**
     * Returns "" when no row matches. A NULL column comes back as null.
     */
    public static String getSocietySiret(Context context, int i) {
        String sql = SqlBuilder.appendInt(i, "SELECT SOCNOSIRET FROM SOCIETY WHERE SOCNOSOCIETY=");
        Cursor societySiretCursor = DatabaseProvider.getDatabase(context).rawQuery(sql, null);

        String siret = "";
        if (societySiretCursor.moveToFirst()) {
            siret = societySiretCursor.getString(societySiretCursor.getColumnIndex("SOCNOSIRET"));
        }
        societySiretCursor.close();
        return siret;
    }

    /**
     * Double-checked locking. The volatile field makes sure other threads never see a partly built
     * Handler.
     */
    public static Handler getMainHandler() {
        if (mainHandler == null) {
            synchronized (EventLogger2.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mainHandler;
    }

    /**
     * Overflow wraps silently. Example: combineHash(5, 2) = 2 * 31 + 5 = 67.
     */
    public static int combineHash(int i, int i2) {
        return (i2 * 31) + i;
    }

    /**
     * A null obj counts as hash 0. The object's hash is the addend, and i is the value multiplied
     * by 31.
     */
    public static int combineHashWith(int i, Object obj) {
        return combineHash(obj == null ? 0 : obj.hashCode(), i);
    }

    public static final sd6 wrapWithJob(sd6 type, as3 origin) {
        type.getClass();
        origin.getClass();
        return attachJob(type, findJob(origin));
    }

    public static void log(Context context, String str, String str2, String str3, NamedFlag namedFlag) {
        BaseFormatter.record(context, str, str2, str3, namedFlag == null ? "" : namedFlag.name);
    }

    /**
     * Returns false where android.os.Looper is absent or getMainLooper returns null. Reflection
     * keeps this class loadable off Android.
     */
    public static boolean isMainLooperAvailable() {
        try {
            return Class.forName("android.os.Looper").getDeclaredMethod("getMainLooper", new Class[0]).invoke(null, new Object[0]) != null;
        } catch (ClassNotFoundException e) {
            return false;
        } catch (NoSuchMethodException e) {
            return false;
        } catch (IllegalAccessException e2) {
            return false;
        } catch (InvocationTargetException e3) {
            return false;
        }
    }

    public static final boolean isNotFound(Object obj) {
        return obj == o53.a;
    }

    /**
     * A type counts as an error when its l0() is an xe2, or is an so2 whose p0() is an xe2.
     */
    public static final boolean isError(as3 type) {
        type.getClass();
        sd6 unwrapped = type.l0();
        return (unwrapped instanceof xe2) || ((unwrapped instanceof so2) && (((so2) unwrapped).p0() instanceof xe2));
    }

    /**
     * The threshold is inclusive, so a scale of exactly 1.3 counts as large.
     */
    public static boolean isLargeFontScale(Context context) {
        return context.getResources().getConfiguration().fontScale >= 1.3f;
    }

    /**
     * Integer.MIN_VALUE is accepted alongside positive sizes. Zero and every other negative value
     * fail.
     */
    public static boolean areSizesValid(int i, int i2) {
        return (i > 0 || i == Integer.MIN_VALUE) && (i2 > 0 || i2 == Integer.MIN_VALUE);
    }

    /**
     * A non-null theme is applied through an o21 wrapper that carries the theme and its resources'
     * configuration. A null theme uses context unchanged.
     */
    public static Drawable getDrawableWithTheme(Context context, int i, Resources.Theme theme) {
        if (theme != null) {
            o21 themedContext = new o21(context);
            themedContext.b = theme;
            themedContext.a(theme.getResources().getConfiguration());
            context = themedContext;
        }
        return h91.p(context, i);
    }

    /**
     * Parses consecutive TLV objects from bArr starting at offset i. A null or empty array, or a
     * start offset past the end, throws CardReaderParseErrorException("no input!"). Each iteration
     * advances i by the return value of parseTlv.
     */
    public static Vector parseTlvList(int i, byte[] bArr) {
        if (bArr != null && bArr.length != 0 && i <= bArr.length) {
            int length = bArr.length - i;
            if (bArr.length == 0 || i > bArr.length || i + length > bArr.length) {
                throw new CardReaderParseErrorException("no input!");
            }
            Vector vector = new Vector();
            while (i < length) {
                i = parseTlv(vector, bArr, i);
            }
            return vector;
        }
        throw new CardReaderParseErrorException("no input!");
    }

    /**
     * Only the two listed values of i switch the source list. Every other value uses the session's
     * paymentCodes. The LinkedHashMap keeps the ORDER BY order, and a repeated code keeps its last
     * designation.
     */
    public static LinkedHashMap getPaymentCodeMap(Context context, int i) {
        StringBuilder sb = new StringBuilder("SELECT CPACODEPARAM, CPADESIGNATION FROM PAYMENTCODE WHERE CPACODEPARAM IN (");
        sb.append(StringUtils3.toInList(SessionManager.getInstance(context).paymentCodes));
        sb.append(") ORDER BY CPACODEPARAM ;");
        String sql = sb.toString();
        if (i == 2132020825) {
            StringBuilder moduleBuilder = new StringBuilder("SELECT CPACODEPARAM, CPADESIGNATION FROM PAYMENTCODE WHERE CPACODEPARAM IN (");
            moduleBuilder.append(StringUtils3.toInList(SessionManager.getInstance(context).moduleAccess.options.paymentCodes));
            moduleBuilder.append(") ORDER BY CPACODEPARAM ;");
            sql = moduleBuilder.toString();
        } else if (i == 2132020823) {
            StringBuilder settingsBuilder = new StringBuilder("SELECT CPACODEPARAM, CPADESIGNATION FROM PAYMENTCODE WHERE CPACODEPARAM IN (");
            settingsBuilder.append(StringUtils3.toInList(SessionManager.getInstance(context).settings.paymentCodes));
            settingsBuilder.append(") ORDER BY CPACODEPARAM ;");
            sql = settingsBuilder.toString();
        }
        Cursor query = DatabaseProvider.getDatabase(context).rawQuery(sql, null);
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        while (query.moveToNext()) {
            linkedHashMap.put(query.getString(query.getColumnIndex("CPACODEPARAM")), query.getString(query.getColumnIndex("CPADESIGNATION")));
        }
        query.close();
        return linkedHashMap;
    }

    public static final void checkVisibility(dr visibility, ng4 lookupLocation, nn4 baseOperation, wc4 name) {
        visibility.getClass();
        lookupLocation.getClass();
        baseOperation.getClass();
        name.getClass();
        ((on4) baseOperation).e.b();
        name.b().getClass();
        if (visibility == dr.d) {
            return;
        }
        lookupLocation.getLocation();
    }

    /**
     * A k62 continuation goes through its dispatcher. Any other continuation is resumed directly
     * on the calling thread (the final else).
     */
    public static final void resumeCancellable(p21 continuation, Object obj) {
        if (continuation instanceof k62) {
            k62 dispatched = (k62) continuation;
            p31 dispatcher = dispatched.d;
            p21 delegate = dispatched.e;
            Throwable failure = dc5.a(obj);
            // When dc5.a yields a Throwable, the stored state is an nx0 that wraps it, not the raw
            // value.
            Object state = failure == null ? obj : new nx0(false, failure);
            if (dispatcher.n(delegate.getContext())) {
                // f and c are set before the object is handed to dispatcher.h, so it carries its
                // state when it runs. The queue path below sets them the same way.
                dispatched.f = state;
                dispatched.c = 1;
                dispatcher.h(delegate.getContext(), dispatched);
                return;
            }
            mf2 eventLoop = h36.a();
            // 4294967296 is 1L << 32, so this reads the upper half of counter b. When that half is
            // non-zero, the continuation is appended to queue d and runs later, instead of being
            // resumed inline here.
            if (eventLoop.b >= 4294967296L) {
                dispatched.f = state;
                dispatched.c = 1;
                tz queue = eventLoop.d;
                // Queue d is created lazily on first use.
                if (queue == null) {
                    queue = new tz();
                    eventLoop.d = queue;
                }
                queue.addLast(dispatched);
                return;
            }
            // B(true) must be balanced by r(true). Every path below ends in r(true), including the
            // one that rethrows when dispatched.i itself fails.
            eventLoop.B(true);
            try {
                ck3 job = (ck3) delegate.getContext().get(pg0.e);
                // If the context's job is present but no longer active, the delegate receives the
                // failure from job.v() in place of obj.
                if (job != null && !job.isActive()) {
                    dispatched.resumeWith(new bc5(((jk3) job).v()));
                } else {
                    Object countOrElement = dispatched.g;
                    k31 context = delegate.getContext();
                    // The context value swapped in by oe0.P is restored in the finally block. The
                    // restore is skipped only when undispatched exists and a0() reports false.
                    Object oldValue = oe0.P(context, countOrElement);
                    lc6 undispatched = oldValue != oe0.f ? zg1.N(delegate, context, oldValue) : null;
                    try {
                        delegate.resumeWith(obj);
                    } finally {
                        if (undispatched == null || undispatched.a0()) {
                            oe0.D(context, oldValue);
                        }
                    }
                }
                // Drains the work that E() reports as pending before the counter is released.
                while (eventLoop.E()) {
                }
            } catch (Throwable th) {
                try {
                    dispatched.i(th);
                } catch (Throwable th2) {
                    eventLoop.r(true);
                    throw th2;
                }
            }
            eventLoop.r(true);
        } else {
            continuation.resumeWith(obj);
        }
    }

    public static void markInvoicePrinted(Context context, int i) {
        DatabaseProvider.logAndExecSQL(context, "UPDATE INVOICE SET INVISPRINT_ND2 = 1 WHERE INVNOINVOICE = " + i);
    }

    /**
     * Bit 1 of i2 resets the capacity to 0, and bit 2 resets the overflow policy to SUSPEND. This
     * lets callers pass placeholders for omitted arguments. For example, i2 = 3 always yields new
     * ag0(0).
     */
    public static ag0 createChannel(int i, int i2, yf0 bufferOverflow) {
        if ((i2 & 1) != 0) {
            i = 0;
        }
        if ((i2 & 2) != 0) {
            bufferOverflow = yf0.SUSPEND;
        }
        // Capacity -2 with SUSPEND takes its size from fq0.b. With any other policy it becomes an
        // nz0 of size 1.
        if (i == -2) {
            if (bufferOverflow == yf0.SUSPEND) {
                gq0.i.getClass();
                return new ag0(fq0.b);
            }
            return new nz0(1, bufferOverflow);
        }
        // Capacity 0 with a non-suspend policy is raised to an nz0 of size 1. Integer.MAX_VALUE
        // always gives ag0(Integer.MAX_VALUE), whatever the policy.
        if (i != -1) {
            if (i != 0) {
                return i != Integer.MAX_VALUE ? bufferOverflow == yf0.SUSPEND ? new ag0(i) : new nz0(i, bufferOverflow) : new ag0(Integer.MAX_VALUE);
            }
            return bufferOverflow == yf0.SUSPEND ? new ag0(0) : new nz0(1, bufferOverflow);
        } else if (bufferOverflow == yf0.SUSPEND) {
            return new nz0(1, yf0.DROP_OLDEST);
        } else {
            ThrowHelper.throwIllegalArgument("CONFLATED capacity cannot be used with non-default onBufferOverflow");
            return null;
        }
    }

    /**
     * The table name is concatenated into the SQL because it cannot be bound. The value is bound,
     * and a null value binds as the text "null".
     */
    public static boolean rowExists(SQLiteDatabase sQLiteDatabase, String placeholdervalue, String placeholdertable) {
        Cursor rawQuery = sQLiteDatabase.rawQuery("SELECT PARCODEPARAM, PARDESIGNATION FROM " + placeholdertable + " WHERE PARCODEPARAM = ?",
                new String[]{String.valueOf(placeholdervalue)});
        boolean moveToNext = rawQuery.moveToNext();
        rawQuery.close();

        if (moveToNext) {
            return true;
        }
        return false;
    }

    public static StringBuilder newStringBuilder(String str) {
        return ColumnRegistry.newBuilder(str);
    }

    /**
     * fb6 wrappers are unwrapped through F() recursively before the enhancement is attached. A
     * null enhancement, or one equal to the type, returns the type unchanged. Only zm5 and so2 can
     * be wrapped.
     */
    public static final sd6 attachJob(sd6 type, as3 enhancement) {
        type.getClass();
        if (type instanceof fb6) {
            return attachJob(((fb6) type).F(), enhancement);
        }
        if (enhancement == null || enhancement.equals(type)) {
            return type;
        }
        if (type instanceof zm5) {
            return new dn5((zm5) type, enhancement);
        }
        if (type instanceof so2) {
            return new vo2((so2) type, enhancement);
        }
        ObjectFactory.throwNoWhenBranch();
        return null;
    }

    public static void checkMainThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return;
        }
        ThrowHelper.throwIllegalArgument("You must call this method on the main thread");
    }

    /**
     * A completed task is answered without suspending. A stored exception is rethrown first, then
     * cancellation becomes a CancellationException, and only then is the result returned.
     */
    public static final Object awaitTask(Task task, kf3 suspendContinuation) {
        try {
            if (!task.isComplete()) {
                // An incomplete task suspends. The completion listener is registered on executor
                // o52.a and resumes cancellableContinuation.
                fn0 cancellableContinuation = new fn0(1, pf6.r(suspendContinuation));
                cancellableContinuation.w();
                task.addOnCompleteListener(o52.a, new ExportCallback3(cancellableContinuation, 26));
                Object result = cancellableContinuation.u();
                x31 suspended = x31.COROUTINE_SUSPENDED;

                return result;
            }
            Exception exception = task.getException();
            if (exception != null) {
                throw exception;
            }
            if (!task.isCanceled()) {
                Object result = task.getResult();

                return result;
            }
            throw new CancellationException("Task " + task + " was cancelled normally.");
        } catch (Throwable thrown) {
            // Checked exceptions from the task are rethrown unchanged, without being wrapped.
            throw sneakyThrow(thrown);
        }
    }

    public static boolean equalsNullSafe(Object o, Object o2) {
        if (o == null) {
            return o2 == null;
        }
        return o.equals(o2);
    }

    /**
     * Builds two concatenated SQL label expressions, primary (label*) and secondary (alt*), plus
     * the LEFT JOIN clause both need. These are returned as (primary, secondary, joins).
     */
    public static DatabaseHelperResult buildArticleColumns(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String string = sharedPreferences.getString(context.getString(2132021382), "1");
        // Stored values must parse as integers, otherwise Integer.parseInt throws
        // NumberFormatException. When both settings are 2, a fixed ARTBOTADESIGN column is used
        // and no joins are added.
        int parseInt = Integer.parseInt(string);
        if (Integer.parseInt(sharedPreferences.getString(context.getString(2132021376), "1")) == 2 && parseInt == 2) {
            return new DatabaseHelperResult("ARTBOTADESIGN", "ARTBOTADESIGN", "");
        }
        ArrayList defaultFields = SessionManager.getInstance(context).settings.articleLabelFields;
        // Each switch defaults to whether its code (G, E, V, P, T, F, U, C, 1 to 21) appears in
        // articleLabelFields. A stored preference overrides that default.
        boolean labelSort = sharedPreferences.getBoolean(context.getString(2132021221), defaultFields.contains("G"));
        boolean labelSpecies = sharedPreferences.getBoolean(context.getString(2132021223), defaultFields.contains("E"));
        boolean labelVariety = sharedPreferences.getBoolean(context.getString(2132021224), defaultFields.contains("V"));
        boolean labelPresentation = sharedPreferences.getBoolean(context.getString(2132021219), defaultFields.contains("P"));
        boolean labelUnit = sharedPreferences.getBoolean(context.getString(2132021220), defaultFields.contains("T"));
        boolean labelFamily = sharedPreferences.getBoolean(context.getString(2132021218), defaultFields.contains("F"));
        boolean labelUnderFamily = sharedPreferences.getBoolean(context.getString(2132021222), defaultFields.contains("U"));
        boolean labelFnphp = sharedPreferences.getBoolean(context.getString(2132021217), defaultFields.contains("C"));
        boolean labelCriteria1 = sharedPreferences.getBoolean(context.getString(2132021196), defaultFields.contains("1"));
        boolean labelCriteria2 = sharedPreferences.getBoolean(context.getString(2132021207), defaultFields.contains("2"));
        boolean labelCriteria3 = sharedPreferences.getBoolean(context.getString(2132021210), defaultFields.contains("3"));
        boolean labelCriteria4 = sharedPreferences.getBoolean(context.getString(2132021211), defaultFields.contains("4"));
        boolean labelCriteria5 = sharedPreferences.getBoolean(context.getString(2132021212), defaultFields.contains("5"));
        boolean labelCriteria6 = sharedPreferences.getBoolean(context.getString(2132021213), defaultFields.contains("6"));
        boolean labelCriteria7 = sharedPreferences.getBoolean(context.getString(2132021214), defaultFields.contains("7"));
        boolean labelCriteria8 = sharedPreferences.getBoolean(context.getString(2132021215), defaultFields.contains("8"));
        boolean labelCriteria9 = sharedPreferences.getBoolean(context.getString(2132021216), defaultFields.contains("9"));
        boolean labelCriteria10 = sharedPreferences.getBoolean(context.getString(2132021197), defaultFields.contains("10"));
        boolean labelCriteria11 = sharedPreferences.getBoolean(context.getString(2132021198), defaultFields.contains("11"));
        boolean labelCriteria12 = sharedPreferences.getBoolean(context.getString(2132021199), defaultFields.contains("12"));
        boolean labelCriteria13 = sharedPreferences.getBoolean(context.getString(2132021200), defaultFields.contains("13"));
        boolean labelCriteria14 = sharedPreferences.getBoolean(context.getString(2132021201), defaultFields.contains("14"));
        boolean labelCriteria15 = sharedPreferences.getBoolean(context.getString(2132021202), defaultFields.contains("15"));
        boolean labelCriteria16 = sharedPreferences.getBoolean(context.getString(2132021203), defaultFields.contains("16"));
        boolean labelCriteria17 = sharedPreferences.getBoolean(context.getString(2132021204), defaultFields.contains("17"));
        boolean labelCriteria18 = sharedPreferences.getBoolean(context.getString(2132021205), defaultFields.contains("18"));
        boolean labelCriteria19 = sharedPreferences.getBoolean(context.getString(2132021206), defaultFields.contains("19"));
        boolean labelCriteria20 = sharedPreferences.getBoolean(context.getString(2132021208), defaultFields.contains("20"));
        boolean labelCriteria21 = sharedPreferences.getBoolean(context.getString(2132021209), defaultFields.contains("21"));
        boolean altSort = sharedPreferences.getBoolean(context.getString(2132021184), defaultFields.contains("G"));
        boolean altSpecies = sharedPreferences.getBoolean(context.getString(2132021186), defaultFields.contains("E"));
        boolean altVariety = sharedPreferences.getBoolean(context.getString(2132021187), defaultFields.contains("V"));
        boolean altPresentation = sharedPreferences.getBoolean(context.getString(2132021182), defaultFields.contains("P"));
        boolean altUnit = sharedPreferences.getBoolean(context.getString(2132021183), defaultFields.contains("T"));
        boolean altFamily = sharedPreferences.getBoolean(context.getString(2132021181), defaultFields.contains("F"));
        boolean altUnderFamily = sharedPreferences.getBoolean(context.getString(2132021185), defaultFields.contains("U"));
        boolean altFnphp = sharedPreferences.getBoolean(context.getString(2132021180), defaultFields.contains("C"));
        boolean altCriteria1 = sharedPreferences.getBoolean(context.getString(2132021158), defaultFields.contains("1"));
        boolean altCriteria2 = sharedPreferences.getBoolean(context.getString(2132021169), defaultFields.contains("2"));
        boolean altCriteria3 = sharedPreferences.getBoolean(context.getString(2132021172), defaultFields.contains("3"));
        boolean altCriteria4 = sharedPreferences.getBoolean(context.getString(2132021173), defaultFields.contains("4"));
        boolean altCriteria5 = sharedPreferences.getBoolean(context.getString(2132021174), defaultFields.contains("5"));
        boolean altCriteria6 = sharedPreferences.getBoolean(context.getString(2132021175), defaultFields.contains("6"));
        boolean altCriteria7 = sharedPreferences.getBoolean(context.getString(2132021176), defaultFields.contains("7"));
        boolean altCriteria8 = sharedPreferences.getBoolean(context.getString(2132021177), defaultFields.contains("8"));
        boolean altCriteria9 = sharedPreferences.getBoolean(context.getString(2132021178), defaultFields.contains("9"));
        boolean altCriteria10 = sharedPreferences.getBoolean(context.getString(2132021159), defaultFields.contains("10"));
        boolean altCriteria11 = sharedPreferences.getBoolean(context.getString(2132021160), defaultFields.contains("11"));
        boolean altCriteria12 = sharedPreferences.getBoolean(context.getString(2132021161), defaultFields.contains("12"));
        boolean altCriteria13 = sharedPreferences.getBoolean(context.getString(2132021162), defaultFields.contains("13"));
        boolean altCriteria14 = sharedPreferences.getBoolean(context.getString(2132021163), defaultFields.contains("14"));
        boolean altCriteria15 = sharedPreferences.getBoolean(context.getString(2132021164), defaultFields.contains("15"));
        boolean altCriteria16 = sharedPreferences.getBoolean(context.getString(2132021165), defaultFields.contains("16"));
        boolean altCriteria17 = sharedPreferences.getBoolean(context.getString(2132021166), defaultFields.contains("17"));
        boolean altCriteria18 = sharedPreferences.getBoolean(context.getString(2132021167), defaultFields.contains("18"));
        boolean altCriteria19 = sharedPreferences.getBoolean(context.getString(2132021168), defaultFields.contains("19"));
        boolean altCriteria20 = sharedPreferences.getBoolean(context.getString(2132021170), defaultFields.contains("20"));
        boolean altCriteria21 = sharedPreferences.getBoolean(context.getString(2132021171), defaultFields.contains("21"));
        ArrayList primaryColumns = new ArrayList();
        ArrayList secondaryColumns = new ArrayList();
        // Column order is fixed here: sort, species, variety, FNPHP, presentation, unit, family,
        // under-family, then criteria 1 to 21. Every column is wrapped in coalesce because a NULL
        // operand makes the whole SQLite || expression NULL.
        if (labelSort) {
            primaryColumns.add("coalesce(ARTICLE.ARTSORT,'')");
        }
        if (altSort) {
            secondaryColumns.add("coalesce(ARTICLE.ARTSORT,'')");
        }
        if (labelSpecies) {
            primaryColumns.add("coalesce(ARTICLE.ARTSPECIES,'')");
        }
        if (altSpecies) {
            secondaryColumns.add("coalesce(ARTICLE.ARTSPECIES,'')");
        }
        if (labelVariety) {
            primaryColumns.add("coalesce(ARTICLE.ARTVARIETY,'')");
        }
        if (altVariety) {
            secondaryColumns.add("coalesce(ARTICLE.ARTVARIETY,'')");
        }
        if (labelFnphp) {
            primaryColumns.add("coalesce(ARTICLE.ARTNOFNPHP,'')");
        }
        if (altFnphp) {
            secondaryColumns.add("coalesce(ARTICLE.ARTNOFNPHP,'')");
        }
        if (labelPresentation) {
            primaryColumns.add("coalesce(ARTPRESENTATION.PARDESIGNATION,'')");
        }
        if (altPresentation) {
            secondaryColumns.add("coalesce(ARTPRESENTATION.PARDESIGNATION,'')");
        }
        String str = "";
        // Each lookup table is joined once when either list uses it, so the alias stays unique in
        // the FROM clause.
        if (labelPresentation || altPresentation) {
            str = str.concat(" LEFT JOIN ARTPRESENTATION ON ARTPRESENTATION.PARCODEPARAM = ARTICLE.ARTPRESENTATION  ");
        }
        if (labelUnit) {
            primaryColumns.add("coalesce(UNITEVENTE.UNVDESIGNATION,'')");
        }
        if (altUnit) {
            secondaryColumns.add("coalesce(UNITEVENTE.UNVDESIGNATION,'')");
        }
        if (labelUnit || altUnit) {
            str = str.concat(" LEFT JOIN UNITEVENTE ON UNITEVENTE.UNVCODE = ARTICLE.ARTSIZE ");
        }
        if (labelFamily) {
            primaryColumns.add("coalesce(ARTFAMILY.PARDESIGNATION,'')");
        }
        if (altFamily) {
            secondaryColumns.add("coalesce(ARTFAMILY.PARDESIGNATION,'')");
        }
        if (labelFamily || altFamily) {
            str = str.concat(" LEFT JOIN ARTFAMILY ON ARTICLE.ARTFAMILYCODE = ARTFAMILY.PARCODEPARAM ");
        }
        if (labelUnderFamily) {
            primaryColumns.add("coalesce(UNDERFAMILY.PARDESIGNATION,'')");
        }
        if (altUnderFamily) {
            secondaryColumns.add("coalesce(UNDERFAMILY.PARDESIGNATION,'')");
        }
        if (labelUnderFamily || altUnderFamily) {
            str = str.concat(" LEFT JOIN UNDERFAMILY ON ARTICLE.ARTUNDERFAMILY = UNDERFAMILY.PARCODEPARAM ");
        }
        if (labelCriteria1) {
            primaryColumns.add("coalesce(ARTCRITERIA1.PARDESIGNATION ,'')");
        }
        if (altCriteria1) {
            secondaryColumns.add("coalesce(ARTCRITERIA1.PARDESIGNATION ,'')");
        }
        if (labelCriteria1 || altCriteria1) {
            str = str.concat(" LEFT JOIN ARTCRITERIA1 ON ARTICLE.ARTCRITERIA1 = ARTCRITERIA1.PARCODEPARAM ");
        }
        if (labelCriteria2) {
            primaryColumns.add("coalesce(ARTCRITERIA2.PARDESIGNATION ,'')");
        }
        if (altCriteria2) {
            secondaryColumns.add("coalesce(ARTCRITERIA2.PARDESIGNATION ,'')");
        }
        if (labelCriteria2 || altCriteria2) {
            str = str.concat(" LEFT JOIN ARTCRITERIA2 ON ARTICLE.ARTCRITERIA2 = ARTCRITERIA2.PARCODEPARAM ");
        }
        if (labelCriteria3) {
            primaryColumns.add("coalesce(ARTCRITERIA3.PARDESIGNATION ,'')");
        }
        if (altCriteria3) {
            secondaryColumns.add("coalesce(ARTCRITERIA3.PARDESIGNATION ,'')");
        }
        if (labelCriteria3 || altCriteria3) {
            str = str.concat(" LEFT JOIN ARTCRITERIA3 ON ARTICLE.ARTCRITERIA3 = ARTCRITERIA3.PARCODEPARAM ");
        }
        if (labelCriteria4) {
            primaryColumns.add("coalesce(ARTCRITERIA4.PARDESIGNATION ,'')");
        }
        if (altCriteria4) {
            secondaryColumns.add("coalesce(ARTCRITERIA4.PARDESIGNATION ,'')");
        }
        if (labelCriteria4 || altCriteria4) {
            str = str.concat(" LEFT JOIN ARTCRITERIA4 ON ARTICLE.ARTCRITERIA4 = ARTCRITERIA4.PARCODEPARAM ");
        }
        if (labelCriteria5) {
            primaryColumns.add("coalesce(ARTCRITERIA5.PARDESIGNATION ,'')");
        }
        if (altCriteria5) {
            secondaryColumns.add("coalesce(ARTCRITERIA5.PARDESIGNATION ,'')");
        }
        if (labelCriteria5 || altCriteria5) {
            str = str.concat(" LEFT JOIN ARTCRITERIA5 ON ARTICLE.ARTCRITERIA5 = ARTCRITERIA5.PARCODEPARAM ");
        }
        if (labelCriteria6) {
            primaryColumns.add("coalesce(ARTCRITERIA6.PARDESIGNATION ,'')");
        }
        if (altCriteria6) {
            secondaryColumns.add("coalesce(ARTCRITERIA6.PARDESIGNATION ,'')");
        }
        if (labelCriteria6 || altCriteria6) {
            str = str.concat(" LEFT JOIN ARTCRITERIA6 ON ARTICLE.ARTCRITERIA6 = ARTCRITERIA6.PARCODEPARAM ");
        }
        if (labelCriteria7) {
            primaryColumns.add("coalesce(ARTCRITERIA7.PARDESIGNATION ,'')");
        }
        if (altCriteria7) {
            secondaryColumns.add("coalesce(ARTCRITERIA7.PARDESIGNATION ,'')");
        }
        if (labelCriteria7 || altCriteria7) {
            str = str.concat(" LEFT JOIN ARTCRITERIA7 ON ARTICLE.ARTCRITERIA7 = ARTCRITERIA7.PARCODEPARAM ");
        }
        if (labelCriteria8) {
            primaryColumns.add("coalesce(ARTCRITERIA8.PARDESIGNATION ,'')");
        }
        if (altCriteria8) {
            secondaryColumns.add("coalesce(ARTCRITERIA8.PARDESIGNATION ,'')");
        }
        if (labelCriteria8 || altCriteria8) {
            str = str.concat(" LEFT JOIN ARTCRITERIA8 ON ARTICLE.ARTCRITERIA8 = ARTCRITERIA8.PARCODEPARAM ");
        }
        if (labelCriteria9) {
            primaryColumns.add("coalesce(ARTCRITERIA9.PARDESIGNATION ,'')");
        }
        if (altCriteria9) {
            secondaryColumns.add("coalesce(ARTCRITERIA9.PARDESIGNATION ,'')");
        }
        if (labelCriteria9 || altCriteria9) {
            str = str.concat(" LEFT JOIN ARTCRITERIA9 ON ARTICLE.ARTCRITERIA9 = ARTCRITERIA9.PARCODEPARAM ");
        }
        if (labelCriteria10) {
            primaryColumns.add("coalesce(ARTCRITERIA10.PARDESIGNATION ,'')");
        }
        if (altCriteria10) {
            secondaryColumns.add("coalesce(ARTCRITERIA10.PARDESIGNATION ,'')");
        }
        if (labelCriteria10 || altCriteria10) {
            str = str.concat(" LEFT JOIN ARTCRITERIA10 ON ARTICLE.ARTCRITERIA10 = ARTCRITERIA10.PARCODEPARAM ");
        }
        if (labelCriteria11) {
            primaryColumns.add("coalesce(ARTCRITERIA11.PARDESIGNATION ,'')");
        }
        if (altCriteria11) {
            secondaryColumns.add("coalesce(ARTCRITERIA11.PARDESIGNATION ,'')");
        }
        if (labelCriteria11 || altCriteria11) {
            str = str.concat(" LEFT JOIN ARTCRITERIA11 ON ARTICLE.ARTCRITERIA11 = ARTCRITERIA11.PARCODEPARAM ");
        }
        if (labelCriteria12) {
            primaryColumns.add("coalesce(ARTCRITERIA12.PARDESIGNATION ,'')");
        }
        if (altCriteria12) {
            secondaryColumns.add("coalesce(ARTCRITERIA12.PARDESIGNATION ,'')");
        }
        if (labelCriteria12 || altCriteria12) {
            str = str.concat(" LEFT JOIN ARTCRITERIA12 ON ARTICLE.ARTCRITERIA12 = ARTCRITERIA12.PARCODEPARAM ");
        }
        if (labelCriteria13) {
            primaryColumns.add("coalesce(ARTCRITERIA13.PARDESIGNATION ,'')");
        }
        if (altCriteria13) {
            secondaryColumns.add("coalesce(ARTCRITERIA13.PARDESIGNATION ,'')");
        }
        if (labelCriteria13 || altCriteria13) {
            str = str.concat(" LEFT JOIN ARTCRITERIA13 ON ARTICLE.ARTCRITERIA13 = ARTCRITERIA13.PARCODEPARAM ");
        }
        if (labelCriteria14) {
            primaryColumns.add("coalesce(ARTCRITERIA14.PARDESIGNATION ,'')");
        }
        if (altCriteria14) {
            secondaryColumns.add("coalesce(ARTCRITERIA14.PARDESIGNATION ,'')");
        }
        if (labelCriteria14 || altCriteria14) {
            str = str.concat(" LEFT JOIN ARTCRITERIA14 ON ARTICLE.ARTCRITERIA14 = ARTCRITERIA14.PARCODEPARAM ");
        }
        if (labelCriteria15) {
            primaryColumns.add("coalesce(ARTCRITERIA15.PARDESIGNATION ,'')");
        }
        if (altCriteria15) {
            secondaryColumns.add("coalesce(ARTCRITERIA15.PARDESIGNATION ,'')");
        }
        if (labelCriteria15 || altCriteria15) {
            str = str.concat(" LEFT JOIN ARTCRITERIA15 ON ARTICLE.ARTCRITERIA15 = ARTCRITERIA15.PARCODEPARAM ");
        }
        if (labelCriteria16) {
            primaryColumns.add("coalesce(ARTCRITERIA16.PARDESIGNATION ,'')");
        }
        if (altCriteria16) {
            secondaryColumns.add("coalesce(ARTCRITERIA16.PARDESIGNATION ,'')");
        }
        if (labelCriteria16 || altCriteria16) {
            str = str.concat(" LEFT JOIN ARTCRITERIA16 ON ARTICLE.ARTCRITERIA16 = ARTCRITERIA16.PARCODEPARAM ");
        }
        if (labelCriteria17) {
            primaryColumns.add("coalesce(ARTCRITERIA17.PARDESIGNATION ,'')");
        }
        if (altCriteria17) {
            secondaryColumns.add("coalesce(ARTCRITERIA17.PARDESIGNATION ,'')");
        }
        if (labelCriteria17 || altCriteria17) {
            str = str.concat(" LEFT JOIN ARTCRITERIA17 ON ARTICLE.ARTCRITERIA17 = ARTCRITERIA17.PARCODEPARAM ");
        }
        if (labelCriteria18) {
            primaryColumns.add("coalesce(ARTCRITERIA18.PARDESIGNATION ,'')");
        }
        if (altCriteria18) {
            secondaryColumns.add("coalesce(ARTCRITERIA18.PARDESIGNATION ,'')");
        }
        if (labelCriteria18 || altCriteria18) {
            str = str.concat(" LEFT JOIN ARTCRITERIA18 ON ARTICLE.ARTCRITERIA18 = ARTCRITERIA18.PARCODEPARAM ");
        }
        if (labelCriteria19) {
            primaryColumns.add("coalesce(ARTCRITERIA19.PARDESIGNATION ,'')");
        }
        if (altCriteria19) {
            secondaryColumns.add("coalesce(ARTCRITERIA19.PARDESIGNATION ,'')");
        }
        if (labelCriteria19 || altCriteria19) {
            str = str.concat(" LEFT JOIN ARTCRITERIA19 ON ARTICLE.ARTCRITERIA19 = ARTCRITERIA19.PARCODEPARAM ");
        }
        if (labelCriteria20) {
            primaryColumns.add("coalesce(ARTCRITERIA20.PARDESIGNATION ,'')");
        }
        if (altCriteria20) {
            secondaryColumns.add("coalesce(ARTCRITERIA20.PARDESIGNATION ,'')");
        }
        if (labelCriteria20 || altCriteria20) {
            str = str.concat(" LEFT JOIN ARTCRITERIA20 ON ARTICLE.ARTCRITERIA20 = ARTCRITERIA20.PARCODEPARAM ");
        }
        if (labelCriteria21) {
            primaryColumns.add("coalesce(ARTCRITERIA21.PARDESIGNATION ,'')");
        }
        if (altCriteria21) {
            secondaryColumns.add("coalesce(ARTCRITERIA21.PARDESIGNATION ,'')");
        }
        if (labelCriteria21 || altCriteria21) {
            str = str.concat(" LEFT JOIN ARTCRITERIA21 ON ARTICLE.ARTCRITERIA21 = ARTCRITERIA21.PARCODEPARAM ");
        }
        // An empty selection falls back to sort, species, variety, presentation, and unit. Joins
        // are added only if the clause does not already name the table, which prevents a duplicate
        // join.
        if (primaryColumns.isEmpty()) {
            primaryColumns.add("coalesce(ARTICLE.ARTSORT,'')");
            primaryColumns.add("coalesce(ARTICLE.ARTSPECIES,'')");
            primaryColumns.add("coalesce(ARTICLE.ARTVARIETY,'')");
            primaryColumns.add("coalesce(ARTPRESENTATION.PARDESIGNATION,'')");
            if (!str.contains("ARTPRESENTATION")) {
                str = str.concat(" LEFT JOIN ARTPRESENTATION ON ARTPRESENTATION.PARCODEPARAM = ARTICLE.ARTPRESENTATION  ");
            }
            primaryColumns.add("coalesce(UNITEVENTE.UNVDESIGNATION,'')");
            if (!str.contains("UNITEVENTE")) {
                str = str.concat(" LEFT JOIN UNITEVENTE ON UNITEVENTE.UNVCODE = ARTICLE.ARTSIZE ");
            }
        }
        if (secondaryColumns.isEmpty()) {
            secondaryColumns.add("coalesce(ARTICLE.ARTSORT,'')");
            secondaryColumns.add("coalesce(ARTICLE.ARTSPECIES,'')");
            secondaryColumns.add("coalesce(ARTICLE.ARTVARIETY,'')");
            secondaryColumns.add("coalesce(ARTPRESENTATION.PARDESIGNATION,'')");
            if (!str.contains("ARTPRESENTATION")) {
                str = str.concat(" LEFT JOIN ARTPRESENTATION ON ARTPRESENTATION.PARCODEPARAM = ARTICLE.ARTPRESENTATION  ");
            }
            secondaryColumns.add("coalesce(UNITEVENTE.UNVDESIGNATION,'')");
            if (!str.contains("UNITEVENTE")) {
                str = str.concat(" LEFT JOIN UNITEVENTE ON UNITEVENTE.UNVCODE = ARTICLE.ARTSIZE ");
            }
        }
        // Example: columns [A, B, C] produce "A || ' ' || B || ' ' || C". A single column is
        // appended with no separator.
        StringBuilder sb = new StringBuilder();
        int primaryIndex = 0;
        while (true) {
            if (primaryIndex >= primaryColumns.size()) {
                break;
            } else if (primaryIndex < primaryColumns.size() - 1) {
                sb.append((String) primaryColumns.get(primaryIndex));
                sb.append(" || ' ' || ");
                primaryIndex++;
            } else {
                sb.append((String) primaryColumns.get(primaryIndex));
                break;
            }
        }
        StringBuilder secondaryBuilder = new StringBuilder();
        int secondaryIndex = 0;
        while (true) {
            if (secondaryIndex >= secondaryColumns.size()) {
                break;
            } else if (secondaryIndex < secondaryColumns.size() - 1) {
                secondaryBuilder.append((String) secondaryColumns.get(secondaryIndex));
                secondaryBuilder.append(" || ' ' || ");
                secondaryIndex++;
            } else {
                secondaryBuilder.append((String) secondaryColumns.get(secondaryIndex));
                break;
            }
        }
        return new DatabaseHelperResult(sb.toString(), secondaryBuilder.toString(), str);
    }

    /**
     * Bit 2 of i discards resolvedLocation, so the existing b resolver is kept.
     */
    public static hc0 copyWithSettings(hc0 componentContext, lt0 signatureSpecMarker, j75 resolvedLocation, int i) {
        if ((i & 2) != 0) {
            resolvedLocation = null;
        }
        componentContext.getClass();
        us3 annotationsLazy = h91.M(lu3.NONE, new c21(0, componentContext, signatureSpecMarker));
        gj3 delegate = (gj3) componentContext.a;
        ka6 typeParameterResolver = resolvedLocation != null ? new au3(componentContext, signatureSpecMarker, resolvedLocation, 0) : (ka6) componentContext.b;
        return new hc0(delegate, typeParameterResolver, annotationsLazy);
    }

    /**
     * Empty annotations return the same instance without allocating.
     */
    public static final hc0 withLazyIfNotEmpty(hc0 componentContext, tu annotations) {
        componentContext.getClass();
        annotations.getClass();
        if (annotations.isEmpty()) {
            return componentContext;
        }
        return new hc0((gj3) componentContext.a, (ka6) componentContext.b, h91.M(lu3.NONE, new d21(0, componentContext, annotations)));
    }

    /**
     * Produces coalesce(DATE(s), DATE(...)) AS s. When DATE rejects the stored text, it is rebuilt
     * from a dd?mm?yyyy layout, taking the year from position 7, the month from 4 to 5, and the
     * day from 1 to 2, into yyyy-mm-dd.
     */
    public static String buildDateSelect(String s) {
        StringBuilder sb = SqlBuilder.builderOf("coalesce(", "DATE", "(", s, "), ");
        ColumnRegistry.append4(sb, "DATE", "(substr(", s, ", 7) || '-' || substr(");
        ColumnRegistry.append4(sb, s, ", 4, 2) || '-' || substr(", s, ", 1, 2))) AS ");
        sb.append(s);
        return sb.toString();
    }

    /**
     * Reads the built-ins version header, checks it against yg0.f, parses the protobuf message,
     * and closes inputStream on both the success and the failure path.
     */
    public static eh0 readBuiltInsMetadata(qr2 fqName, q24 moduleContext, pa4 itemRepository, InputStream inputStream) {
        try {
            fqName.getClass();
            itemRepository.getClass();
            yg0 actualVersion;
            yg0 expectedVersion;
            ez4 builtIns;
            try {
                actualVersion = nw0.N(inputStream);
                expectedVersion = yg0.f;
                int actualMinor = actualVersion.c;
                expectedVersion.getClass();
                int expectedMinor = expectedVersion.c;
                int actualMajor = actualVersion.b;
                int expectedMajor = expectedVersion.b;
                // With a major version of 0, both majors must be 0 and the minors must match
                // exactly. Otherwise the majors must match and the actual minor may be at most the
                // expected one. For example, with 1.4 expected, 1.3 is accepted and 1.5 is
                // rejected.
                if (actualMajor == 0 ? expectedMajor == 0 && actualMinor == expectedMinor : actualMajor == expectedMajor && actualMinor <= expectedMinor) {
                    si2 extensionRegistry = new si2();
                    fh0.a(extensionRegistry);
                    wx4 parser = ez4.p;
                    parser.getClass();
                    dv0 codedReader = new dv0(inputStream);
                    // The parser reads with an extension registry that fh0.a has populated.
                    // Parsing before that call would miss those extensions.
                    a2 message = (a2) parser.b(codedReader, extensionRegistry);
                    try {
                        if (false) {
                            throw (InvalidProtocolBufferException) null;
                        }
                        codedReader.a(0);
                    } catch (InvalidProtocolBufferException e) {
                        // The partly parsed message travels with the exception in e.a.
                        e.a = message;
                        throw e;
                    }
                    // A message that fails b() is reported as InvalidProtocolBufferException, not
                    // returned.
                    if (!message.b()) {
                        Throwable uninitializedMessageException = new UninitializedMessageException();
                        InvalidProtocolBufferException invalidProtocolBufferException = new InvalidProtocolBufferException(uninitializedMessageException.getMessage());
                        invalidProtocolBufferException.a = message;
                        throw invalidProtocolBufferException;
                    }
                    builtIns = (ez4) message;
                } else {
                    builtIns = null;
                }
            } catch (Throwable e) {
                try {
                    throw e;
                } finally {
                    o53.q(inputStream, e);
                }
            }
            // The stream is closed before the version result is checked, so an unsupported version
            // still releases it.
            inputStream.close();
            if (builtIns == null) {
                throw new UnsupportedOperationException("Kotlin built-in definition format version is not supported: expected "
                        + expectedVersion + ", actual " + actualVersion + ". Please update Kotlin");
            }
            return new eh0(fqName, moduleContext, itemRepository, builtIns, actualVersion);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Precedence is: an explicit charset, then qg3.b when z is set, then Cp437 (the ZIP default
     * for names without the UTF-8 flag), then the platform default.
     */
    public static String decodeBytes(byte[] bArr, boolean z, Charset charset) {
        if (charset != null) {
            return new String(bArr, charset);
        }
        if (z) {
            return new String(bArr, qg3.b);
        }
        try {
            return new String(bArr, "Cp437");
        } catch (UnsupportedEncodingException e) {
            return new String(bArr);
        }
    }

    /**
     * Selects orders that have no lines and no invoice. An empty result makes deleteOrders do
     * nothing.
     */
    public static void deleteUnpaidOrders(Context context) {
        Cursor rawQuery = DatabaseProvider.getDatabase(context).rawQuery("SELECT ORDNOORDER FROM ORDERS LEFT JOIN ORDERLINE on ORDERS.ORDNOORDER=ORDERLINE.ODLNOORDER  LEFT JOIN INVOICE on ORDINVOICED=INVNOINVOICE WHERE ODLNOORDER is null AND INVNOINVOICE IS NULL", null);
        ArrayList orderIds = new ArrayList();
        while (rawQuery.moveToNext()) {
            orderIds.add(Integer.valueOf(rawQuery.getInt(rawQuery.getColumnIndex("ORDNOORDER"))));
        }
        rawQuery.close();
        deleteOrders(context, orderIds, false);
    }

    /**
     * Each table's message is recorded before any delete runs. Dependent rows go first. The ORDERS
     * rows are removed last, and only when z is false, so z = true keeps the order headers.
     */
    public static void deleteOrders(Context context, List list, boolean z) {
        if (!list.isEmpty()) {
            String ids = StringUtils3.join(",", list);
            String str = "DELETE FROM  ORDERLINE WHERE  ODLNOORDER in (" + ids + ")";
            log(context, "ORDERS", ids, ColumnRegistry.appendResourceString(2132020071, context, " ", ids, new StringBuilder()), SessionManager.getInstance(context).currentUser);
            String str2 = "DELETE FROM  DELIVERYORDER WHERE  DEONOORDER in (" + ids + ")";
            log(context, "ORDERS", ids, ColumnRegistry.appendResourceString(2132020068, context, " ", ids, new StringBuilder()), SessionManager.getInstance(context).currentUser);
            String str3 = "DELETE FROM  ORDERLINEPRICEDEF WHERE  ODPNOORDER in (" + ids + ")";
            log(context, "ORDERS", ids, ColumnRegistry.appendResourceString(2132020070, context, " ", ids, new StringBuilder()), SessionManager.getInstance(context).currentUser);
            String str4 = "DELETE FROM  TOTALTVAORDER WHERE  TTONOORDER in (" + ids + ")";
            log(context, "ORDERS", ids, ColumnRegistry.appendResourceString(2132020069, context, " ", ids, new StringBuilder()), SessionManager.getInstance(context).currentUser);
            String str5 = "DELETE FROM  MVTDEPOSITLINE WHERE  MDLNOOPERATION in (" + ids + ")";
            log(context, "ORDERS", ids, ColumnRegistry.appendResourceString(2132020067, context, " ", ids, new StringBuilder()), SessionManager.getInstance(context).currentUser);
            DatabaseProvider.logAndExecSQL(context, str);
            DatabaseProvider.logAndExecSQL(context, str2);
            DatabaseProvider.logAndExecSQL(context, str3);
            DatabaseProvider.logAndExecSQL(context, str4);
            DatabaseProvider.logAndExecSQL(context, str5);

            if (!z) {
                DatabaseProvider.logAndExecSQL(context, "DELETE FROM  ORDERS WHERE  ORDNOORDER in (" + ids + ")");
                log(context, "ORDERS", ids, ColumnRegistry.appendResourceString(2132020066, context, " ", ids, new StringBuilder()), SessionManager.getInstance(context).currentUser);
            }
        }
    }

    /**
     * Reads one BER-TLV object that starts at offset i, appends it to vector as a g11 node, and
     * returns the offset just past its value so callers can chain calls. Example: 9F 02 06
     * followed by six bytes at i = 0 gives a two-byte tag, a length header at 2, a value from 3 to
     * 8, and a return of 9.
     */
    public static int parseTlv(Vector vector, byte[] bArr, int i) {
        if (bArr != null) {
            int tagLength;
            // Worked tag length: for 9F 02, the first byte has all five low bits set, bArr[i + 1]
            // = 0x02 has a clear high bit, the loop stops at offset 1, and tagLength is 2. A tag
            // that runs past the array end surfaces as CardReaderParseErrorException, not as an
            // index error.
            try {
                // multi-byte tag: continuation bytes carry the high bit
                if ((bArr[i] & 0x1f) == 31) {
                    int offset;
                    for (offset = 1; (bArr[i + offset] & 0x80) != 0; offset++) {
                    }
                    tagLength = offset + 1;
                } else {
                    tagLength = 1;
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                throw new CardReaderParseErrorException(e.getMessage());
            }
            byte[] tag = Arrays.copyOfRange(bArr, i, tagLength + i);
            int lengthOffset = i + tag.length;
            byte[] lengthBytes;
            // When the length header is not the last byte, the slice runs from the header up to,
            // but not including, the final array byte. If the header asks for more bytes than the
            // slice holds, copyOfRange pads the result with zero bytes. When the header is the
            // last byte, it is read on its own as a short-form length.
            if (lengthOffset < bArr.length - 1) {
                byte[] remaining = Arrays.copyOfRange(bArr, lengthOffset, bArr.length - 1);
                byte firstLengthByte = remaining[0];
                // Short form is one byte with the high bit clear. Long form keeps a byte count in
                // the low nibble, followed by that many big-endian length bytes. For example, 81
                // C8 gives two length bytes.
                lengthBytes = Arrays.copyOfRange(remaining, 0, (firstLengthByte & 0x80) == 0 ? 1 : (firstLengthByte & 0xf) + 1);
            } else {
                lengthBytes = new byte[]{bArr[lengthOffset]};
            }
            int valueLength;
            if (lengthBytes.length == 1) {
                valueLength = lengthBytes[0];
            } else {
                int byteCount = lengthBytes[0] & 0xf;
                valueLength = 0;
                int index = 0;
                while (index < byteCount) {
                    int shifted = valueLength << 8;
                    index++;
                    byte lengthByte = lengthBytes[index];
                    if (lengthByte < 0) {
                        // (lengthByte & 0x7f) + 128 is the unsigned value of a negative byte. For
                        // 0xC8 (-56) this is 72 + 128 = 200, so 81 C8 encodes a length of 200.
                        valueLength = shifted + ((lengthByte & 0x7f) + 128);
                        continue;
                    }
                    valueLength = shifted + lengthByte;
                }
            }
            // Rejects a length larger than the bytes left from the length header onward. The
            // header bytes themselves count toward that limit.
            if (valueLength > bArr.length - lengthOffset) {
                throw new CardReaderParseErrorException("Length value too high");
            }
            byte lengthHeader = bArr[lengthOffset];
            // This recomputes the header size straight from the array. For a header of 0x81 at
            // lengthOffset 2, valueOffset is 2 + 2 = 4.
            int valueOffset = ((lengthHeader & 0x80) == 0 ? 1 : (lengthHeader & 0xf) + 1) + lengthOffset;
            byte[] value;
            // A zero length stores no value at all (null), not an empty array.
            if (valueLength > 0) {
                value = Arrays.copyOfRange(bArr, valueOffset, valueOffset + valueLength);
            } else {
                value = null;
            }
            // Bit 0x20 of the first tag byte selects the constructed branch. There, node.c holds a
            // Vector of nested nodes parsed from the value. In the primitive branch, node.c holds
            // a copy of the value bytes. The recursion relies on each parseTlv call returning a
            // larger position.
            g11 node;
            // constructed tag: the value holds nested TLV objects
            if ((tag[0] & 0x20) == 32) {
                Vector children;
                if (value != null) {
                    children = new Vector();
                    for (int position = 0; position < value.length; position = parseTlv(children, value, position)) {
                    }
                } else {
                    children = null;
                }
                // A constructed object with an empty value keeps c as null and gets no empty
                // Vector.
                node = new g11(0);
                node.c = null;
                node.a = (byte[]) tag.clone();
                if (children != null) {
                    if ((Vector) node.c == null) {
                        node.c = new Vector();
                    }
                    ((Vector) node.c).addAll(children);
                }
            } else {
                node = new g11(1);
                node.c = null;
                node.a = (byte[]) tag.clone();
                if (value != null) {
                    node.c = (byte[]) value.clone();
                } else {
                    node.c = null;
                }
            }
            vector.add(node);
            return valueOffset + valueLength;
        }
        ThrowHelper.throwIllegalArgument("null");
        return 0;
    }

    public static final na4 resolveClassOrNull(pa4 itemRepository, et0 propertyKey) {
        itemRepository.getClass();
        propertyKey.getClass();
        tt0 classifier = resolveClassifier(itemRepository, propertyKey);
        if (classifier instanceof na4) {
            return (na4) classifier;
        }
        return null;
    }

    /**
     * When X(BaseFormatter.c) is non-null, k11.b() runs and null is returned. Otherwise the first
     * name segment is looked up in the package scope and each later segment in the previous
     * class's member scope. A miss or a non-na4 result at any step gives null.
     */
    public static final tt0 resolveClassifier(pa4 itemRepository, et0 propertyKey) {
        itemRepository.getClass();
        propertyKey.getClass();
        if (itemRepository.X(BaseFormatter.c) != null) {
            k11.b();
            return null;
        }
        qr2 packageName = propertyKey.g();
        packageName.getClass();
        cu3 packageView = itemRepository.Y(packageName);
        List list = propertyKey.h().a.e();
        u2 scope = packageView.g;
        Object first = pv0.e0(list);
        first.getClass();
        tt0 classifier = scope.e((wc4) first, ng4.FROM_DESERIALIZATION);
        if (classifier == null) {
            return null;
        }
        for (wc4 name : (List<wc4>) list.subList(1, list.size())) {
            if (!(classifier instanceof na4)) {
                return null;
            }
            x74 memberScope = ((na4) classifier).l0();
            name.getClass();
            tt0 contributed = memberScope.e(name, ng4.FROM_DESERIALIZATION);
            if (contributed instanceof na4) {
                classifier = (na4) contributed;
            } else {
                classifier = null;
            }
            if (classifier == null) {
                return null;
            }
        }
        return classifier;
    }

    /**
     * If direct resolution fails, the class is produced through classLoaderHolder.a from a
     * sequence derived from propertyKey.
     */
    public static final na4 resolveOrCompute(pa4 itemRepository, et0 propertyKey, ar1 classLoaderHolder) {
        itemRepository.getClass();
        propertyKey.getClass();
        classLoaderHolder.getClass();
        na4 resolved = resolveClassOrNull(itemRepository, propertyKey);
        if (resolved != null) {
            return resolved;
        }
        ci5 sequence = ei5.R(ym2.a, propertyKey);
        wn mapper = wn.d;
        return classLoaderHolder.a(propertyKey, ei5.U(new g76(sequence, mapper)));
    }

    /**
     * A recycled bitmap throws, with its size and config in the message. Example of the fallback:
     * a 100x50 ARGB_8888 bitmap has 400 row bytes, giving 400 * 50 = 20000.
     */
    public static int getBitmapByteSize(Bitmap bitmap) {
        if (bitmap.isRecycled()) {
            throw new IllegalStateException("Cannot obtain size for recycled Bitmap: " + bitmap + "[" + bitmap.getWidth() + "x" + bitmap.getHeight() + "] " + bitmap.getConfig());
        }
        try {
            return bitmap.getAllocationByteCount();
        } catch (NullPointerException e) {
            return bitmap.getRowBytes() * bitmap.getHeight();
        }
    }

    /**
     * A null config is treated as ARGB_8888. Every config not listed, including ARGB_8888, counts
     * as 4 bytes.
     */
    public static int getBytesPerPixel(Bitmap.Config config) {
        Bitmap.Config config2 = config != null ? config : Bitmap.Config.ARGB_8888;
        switch (config2) {
            case ALPHA_8:
                return 1;
            case RGB_565:
            case ARGB_4444:
                return 2;
            case RGBA_F16:
                return 8;
            default:
                return 4;
        }
    }

    public static String getCivilityDesignation(Context context, String str) {
        String sql = "SELECT PARDESIGNATION FROM CUSCIVILITY WHERE PARCODEPARAM=?";
        Cursor civilityCursor = DatabaseProvider.getDatabase(context).rawQuery(sql, new String[]{String.valueOf(str)});

        String civility = "";
        if (civilityCursor.moveToFirst()) {
            civility = civilityCursor.getString(civilityCursor.getColumnIndex("PARDESIGNATION"));
        }
        civilityCursor.close();
        return civility;
    }

    public static ColorStateList resolveColorStateListFromWrapper(Context context, gg5 styledAttributes, int i) {
        int resourceId;
        TypedArray typedArray = (TypedArray) styledAttributes.b;
        if (typedArray.hasValue(i) && (resourceId = typedArray.getResourceId(i, 0)) != 0) {
            ColorStateList colorStateList = b21.getColorStateList(context, resourceId);
            if (colorStateList != null) {
                return colorStateList;
            }
        }
        return styledAttributes.b(i);
    }

    /**
     * A referenced resource is resolved first through b21. If that yields null, the array's own
     * value is used.
     */
    public static ColorStateList resolveColorStateList(Context context, TypedArray typedArray, int i) {
        int resourceId;
        if (typedArray.hasValue(i) && (resourceId = typedArray.getResourceId(i, 0)) != 0) {
            ColorStateList colorStateList = b21.getColorStateList(context, resourceId);
            if (colorStateList != null) {
                return colorStateList;
            }
        }
        return typedArray.getColorStateList(i);
    }

    /**
     * With a phone: "name first (phone)". Without one: "name first". An unknown customer gives "".
     */
    public static String getCustomerDisplayName(androidx.fragment.app.FragmentActivity activity, int i) {
        String sql = SqlBuilder.appendInt(i, " SELECT  CUSNAME, CUSFIRSTNAME, CUSPHONE FROM CUSTOMER  WHERE CUSNOCUSTOMER = ");
        Cursor customerCursor = DatabaseProvider.getDatabase(activity).rawQuery(sql, null);

        String displayName = "";
        if (customerCursor.moveToFirst()) {
            String customerName = customerCursor.getString(customerCursor.getColumnIndex("CUSNAME"));
            String customerFirstName = customerCursor.getString(customerCursor.getColumnIndex("CUSFIRSTNAME"));
            String customerPhone = customerCursor.getString(customerCursor.getColumnIndex("CUSPHONE"));
            if (StringUtils3.isEmpty(customerPhone)) {
                displayName = ColumnRegistry.concat3(customerName, " ", customerFirstName);
            } else {
                displayName = MessageFormatter.builderOf(customerName, " ", customerFirstName, " (", customerPhone).append(")").toString();
            }
        }
        customerCursor.close();
        return displayName;
    }

    public static String getCustomerModel(Context context, int i) {
        String sql = SqlBuilder.appendInt(i, "SELECT CUSMODELINVND2 FROM CUSTOMER WHERE CUSNOCUSTOMER = ");

        Cursor customerModelCursor = DatabaseProvider.getDatabase(context).rawQuery(sql, null);
        String model = "";
        if (customerModelCursor.moveToFirst()) {
            model = customerModelCursor.getString(customerModelCursor.getColumnIndex("CUSMODELINVND2"));
        }
        customerModelCursor.close();
        return model;
    }

    /**
     * A NoClassDefFoundError switches off the themed path for the whole process through the static
     * flag. Later calls go straight to the plain resources lookup.
     */
    public static Drawable getDrawableSafely(Context context, Context context2, int i, Resources.Theme theme) {
        Resources.Theme theme2;

        try {
            if (useThemedDrawables) {
                return getDrawableWithTheme(context2, i, theme);
            }
        } catch (NoClassDefFoundError e) {
            useThemedDrawables = false;
        } catch (IllegalStateException e2) {
            // An IllegalStateException is rethrown when both contexts belong to the same package.
            // For a foreign package, the drawable is loaded through b21.getDrawable.
            if (context.getPackageName().equals(context2.getPackageName())) {
                throw e2;
            }
            return b21.getDrawable(context2, i);
        } catch (Resources.NotFoundException e3) {
            // fall back to the plain resources lookup below
        }
        // Without an explicit theme, context2's own theme is used.
        if (theme == null) {
            theme2 = context2.getTheme();
        } else {
            theme2 = theme;
        }
        Resources resources = context2.getResources();
        ThreadLocal threadLocal = qb5.a;
        return resources.getDrawable(i, theme2);
    }

    /**
     * A referenced resource is resolved through h91.p. A missing id or a null drawable falls back
     * to typedArray.getDrawable.
     */
    public static Drawable getDrawableFromAttr(Context context, TypedArray typedArray, int i) {
        int resourceId;
        Drawable drawable;
        if (typedArray.hasValue(i) && (resourceId = typedArray.getResourceId(i, 0)) != 0 && (drawable = h91.p(context, resourceId)) != null) {
            return drawable;
        }
        return typedArray.getDrawable(i);
    }

    // rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
