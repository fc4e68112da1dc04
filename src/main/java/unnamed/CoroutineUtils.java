package unnamed;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.util.Log;

import com.google.android.gms.common.util.ProcessUtils;
import com.fenvevo.reader.core.pinplus.model.CardReaderParseErrorException;

import fr.fendato.android.application.Application_ND2;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Subclasses must implement mapCursorRow, which queryList and queryFirst call once for each row
 * they return.
 */
public abstract class CoroutineUtils {

    public static String logTag = "";

    // ─────────────────────────────────────────────────────────────────────────
    // State
    // ─────────────────────────────────────────────────────────────────────────

    public static CallerContextManager instance;
    public static boolean initialized = false;
    public static final LockObject lock = new LockObject();

    public static final ClickCallback completingAlready   = new ClickCallback("COMPLETING_ALREADY", 17);
    public static final ClickCallback completingWaitingChildren   = new ClickCallback("COMPLETING_WAITING_CHILDREN", 17);
    public static final ClickCallback completingRetry     = new ClickCallback("COMPLETING_RETRY", 17);
    public static final ClickCallback tooLateToCancel     = new ClickCallback("TOO_LATE_TO_CANCEL", 17);
    public static final ClickCallback sealed              = new ClickCallback("SEALED", 17);
    public static final EmptyState falseState = new EmptyState(false);
    public static final EmptyState trueState  = new EmptyState(true);
    public static final DefaultToken defaultToken = new DefaultToken();
    public static final DefaultMarker defaultMarker = new DefaultMarker();

    public static final void printSlf4jWarning(String message) {
        System.err.println("SLF4J: ".concat(message));
    }

    public static final void printReportedException(String message, Throwable exception) {
        System.err.println(message);
        System.err.println("Reported exception:");
        exception.printStackTrace();
    }

    public abstract void onError(String message);

    /**
     * Returns the input itself when it holds zero or one element. Otherwise it returns a new list
     * where each group of related elements collapses to its most specific member, preceded by any
     * members incompatible with that member.
     */
    public static final Collection sortCollection(Collection collection, Callback3 by) {
        collection.getClass();
        if (collection.size() <= 1) {
            return collection;
        }
        LinkedList list = new LinkedList<>(collection);
        ResultList result = new ResultList();
        // Each pass must take at least the first element out of list through extractGroup, or the
        // loop never ends.
        while (!list.isEmpty()) {
            Object first = CollectionHelpers.first(list);
            ResultList conflicts = new ResultList();
            ArrayList group = GroupingUtils.extractGroup(first, list, by, new IndexedAction(conflicts, 2));
            if (group.size() == 1 && conflicts.isEmpty()) {
                Object single = CollectionHelpers.single(group);
                single.getClass();
                result.add(single);
                continue;
            }
            Object chosen = GroupingUtils.pickMostSpecific(group, by);
            CallableItem chosenItem = (CallableItem) by.invoke(chosen);
            for (Object candidate : group) {
                candidate.getClass();
                if (!GroupingUtils.isCompatible(chosenItem, (CallableItem) by.invoke(candidate))) {
                    conflicts.add(candidate);
                }
            }
            // Incompatible candidates are added ahead of the chosen element, so each group
            // contributes its conflicts first and its winner last.
            if (!conflicts.isEmpty()) {
                result.addAll(conflicts);
            }
            result.add(chosen);
        }
        return result;
    }

    /**
     * The cheap shape checks (child count, emptiness, record presence, state) run before the
     * per-child walk, so mismatched types fail without recursion.
     */
    public static boolean areTypesEqual(DataAccess accessFrame, SimpleTypeNode typeA, SimpleTypeNode typeB) {
        if (accessFrame.countChildren(typeA) == accessFrame.countChildren(typeB) && accessFrame.isEmpty(typeA) == accessFrame.isEmpty(typeB) && (accessFrame.getRecord(typeA) == null) == (accessFrame.getRecord(typeB) == null) && accessFrame.sameItem(accessFrame.getState(typeA), accessFrame.getState(typeB))) {
            // When sameEntry holds, the children are not compared at all.
            if (!accessFrame.sameEntry(typeA, typeB)) {
                int count = accessFrame.countChildren(typeA);

                for(int index = 0; index < count; ++index) {
                    Argument itemA = accessFrame.getItem(typeA, index);
                    Argument itemB = accessFrame.getItem(typeB, index);
                    // Children must agree on being roots. For non-roots the links must be the same
                    // reference and the parents must compare equal, which recurses through
                    // areArgumentsEqual.
                    if (accessFrame.isRoot(itemA) != accessFrame.isRoot(itemB) || !accessFrame.isRoot(itemA) && (accessFrame.loadLink(itemA) != accessFrame.loadLink(itemB) || !CoroutineUtils.areArgumentsEqual(accessFrame, accessFrame.findParent(itemA), accessFrame.findParent(itemB)))) {
                        return false;
                    }
                }
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Identical references are equal. Otherwise both sides must take the same form: two simple
     * frames compared directly, or two cursors whose targets and links are each equal. A mixed
     * pair returns false.
     */
    public static boolean areArgumentsEqual(DataAccess accessFrame, TypeNode aType,
                                            TypeNode bType) {
        if (aType != bType) {
            BasicTypeNode frameA = accessFrame.createFrame(aType);
            BasicTypeNode frameB = accessFrame.createFrame(bType);
            if (frameA != null && frameB != null) {
                return areTypesEqual(accessFrame, frameA, frameB);
            }

            AbstractKotlinTypeWrapper cursorA = accessFrame.getCursor(aType);
            AbstractKotlinTypeWrapper cursorB = accessFrame.getCursor(bType);
            if (cursorA != null && cursorB != null && areTypesEqual(accessFrame, accessFrame.createTarget(cursorA), accessFrame.createTarget(cursorB)) && areTypesEqual(accessFrame, accessFrame.createLink(cursorA), accessFrame.createLink(cursorB))) {
                return true;
            }

            return false;
        }

        return true;
    }

    /**
     * Returns the delegate of a DelegateHolder when it has one. Any other value, including a
     * holder with a null delegate, comes back unchanged.
     */
    public static final Object unwrapValue(Object v) {
        DelegateHolder holder;
        if (v instanceof DelegateHolder) {
            holder = (DelegateHolder)v;
        } else {
            holder = null;
        }

        if (holder != null) {
            JobHolder delegate = holder.delegate;
            if (delegate != null) {
                return delegate;
            }
        }

        return v;
    }

    /**
     * Returns true when either axis is FIXED, WRAP_CONTENT, or MATCH_PARENT under a parent that is
     * not WRAP_CONTENT. A MATCH_PARENT width in a WRAP_CONTENT parent counts for nothing, so with
     * such a height as well the result is false.
     */
    public static boolean needsMeasure(SizeConstraint parentWidthConstraint, SizeConstraint parentHeightConstraint, SizeConstraint widthConstraint, SizeConstraint heightConstraint) {
        byte widthMatches;
        if (widthConstraint != SizeConstraint.FIXED && widthConstraint != SizeConstraint.WRAP_CONTENT && (widthConstraint != SizeConstraint.MATCH_PARENT || parentWidthConstraint == SizeConstraint.WRAP_CONTENT)) {
            widthMatches = 0;
        } else {
            widthMatches = 1;
        }

        byte heightMatches;
        if (heightConstraint != SizeConstraint.FIXED && heightConstraint != SizeConstraint.WRAP_CONTENT && (heightConstraint != SizeConstraint.MATCH_PARENT || parentHeightConstraint == SizeConstraint.WRAP_CONTENT)) {
            heightMatches = 0;
        } else {
            heightMatches = 1;
        }

        return widthMatches != 0 || heightMatches != 0;
    }

    /**
     * Invokes block at once on the calling thread with a continuation wrapping completion. The
     * default context takes the lighter SimpleContinuation; any other context gets a
     * ContextContinuation that carries it.
     */
    public static Object startCoroutineUnintercepted(SuspendBlock block, Object receiver, Continuation2 completion) {
        block.getClass();
        ExecutionContext context = completion.getContext();
        CreatableContinuation wrapped = context == DefaultContext.INSTANCE ? new SimpleContinuation(completion) : new ContextContinuation(completion, context);

        // block is invoked with exactly two arguments, the receiver and the wrapped continuation,
        // so its arity must be 2.
        ZipUtils.checkArity(2, block);
        return block.invoke(receiver, wrapped);
    }

    /**
     * value must not be null. Non-nullable values pass through unchanged. When nullable is true
     * the value must be a TypeValue or the cast throws, and a primitive value becomes a
     * NamedValue3 holding its wrapper class name.
     */
    public static final Object wrapIfNeeded(Object value, boolean nullable) {
        value.getClass();
        if (!nullable) {
            return value;
        } else {
            value = (TypeValue)value;
            if (value instanceof PrimitiveTypeValue) {
                PrimitiveKind wrapperClass = ((PrimitiveTypeValue)value).primitiveKind;
                if (wrapperClass != null) {
                    String wrapper = ClassNames.of(wrapperClass.getWrapperFqName()).asString();
                    wrapper.getClass();
                    return (Object)(new NamedValue3(wrapper));
                }
            }

            return value;
        }
    }

    /**
     * visited holds the keys already seen on this walk. Meeting a key twice returns null, which
     * stops cycles. A type with no parameter and nothing to expand is its own answer.
     */
    public static final TypeNode findSupertype(TypeNode type, HashSet visited) {
        DefaultDataAccess access = DefaultDataAccess.instance;
        AsyncKey types = access.keyOf(type);
        if (visited.add(types)) {
            Parameter2 value = FidelityQuery.parameterOf(types);
            if (value == null) {
                if (!FidelityQuery.isExpandable(types)) {
                    return type;
                }

                // An expandable type is converted and searched again, and the nullability of the
                // input is then carried over to the result.
                type.getClass();
                BasicTypeNode frame;
                if (type instanceof ConcreteTypeNode) {
                    frame = TypeConversions.toAnnotated((ConcreteTypeNode) type);
                } else {
                    // Only a ConcreteTypeNode can be converted. Any other type goes to
                    // throwIllegalArgument, and if that returns, the method gives null.
                    StringBuilder message = new StringBuilder("ClassicTypeSystemContext couldn't handle: ").append(type).append(", ");
                    Class clazz = type.getClass();
                    Checks.throwIllegalArgument(ColumnRegistry.appendClassName(ClassNameFactory.INSTANCE, clazz, message));
                    frame = null;
                }

                BasicTypeNode supertype = frame;
                if (frame == null) {
                    return null;
                }

                TypeNode found = CoroutineUtils.findSupertype(supertype, visited);
                // A non-null input returns found as is. A nullable input returns itself when found
                // is already nullable or a nullable bound, and otherwise returns a nullable copy
                // of found.
                if (found == null) {
                    return null;
                } else if (!FidelityQuery.isNullable(type)) {
                    return found;
                } else if (FidelityQuery.isNullable(found) || found instanceof SimpleTypeNode && FidelityQuery.isNullableBound((SimpleTypeNode)found)) {
                    return type;
                } else {
                    return access.makeNullable(found);
                }
            }

            Parameter2 parameter = value;
            // A type that has a parameter is replaced by that parameter's expanded type and
            // searched again.
            ConcreteTypeNode expandedType = CloseUtil.expandedType(parameter);
            TypeNode supertype = CoroutineUtils.findSupertype(expandedType, visited);
            if (supertype != null) {
                boolean isPublicAbbrevation = FidelityQuery.isExpandable(access.keyOf(expandedType)) || expandedType instanceof SimpleTypeNode && FidelityQuery.isNullableBound((SimpleTypeNode) expandedType);
                // The expanded type is made nullable when the input is nullable and the result is
                // a nullable bound. A non-null result is made nullable when the input is marked
                // not-null.
                if (supertype instanceof SimpleTypeNode && FidelityQuery.isNullableBound((SimpleTypeNode) supertype) && FidelityQuery.isNullable(type) && isPublicAbbrevation) {
                    return access.makeNullable(expandedType);
                } else {
                    return !FidelityQuery.isNullable(supertype) && type instanceof SimpleTypeNode && FidelityQuery.isMarkedNotNull((SimpleTypeNode) type) ? access.makeNullable(supertype) : supertype;
                }
            }
        }

        return null;
    }

    /**
     * A block that is a CreatableContinuation builds its own continuation. Other blocks are
     * wrapped in an invoker; the context-carrying invoker is used unless completion runs in the
     * default context.
     */
    public static Continuation2 createCoroutineUnintercepted(SuspendBlock block, Object receiver, Continuation2 completion) {
        Continuation2 create;

        block.getClass();
        completion.getClass();
        Continuation2 continuation2 = completion;
        if (block instanceof CreatableContinuation) {
            create = ((CreatableContinuation)block).create(receiver, completion);
        } else {
            ExecutionContext context = continuation2.getContext();
            if (context == DefaultContext.INSTANCE) {
                create = (Continuation2)(new CoroutineInvoker(block, receiver, completion));
            } else {
                create = (Continuation2)(new ContextCoroutineInvoker(continuation2, context, block, receiver));
            }
        }

        return create;
    }

    /**
     * Pairs parameters by position: the i-th source parameter's key maps to a projection of the
     * i-th target parameter's type.
     */
    public static final MapBackedSource mapTypeParameters(ParameterOwner sourceDescriptor, ParameterOwner targetDescriptor) {
        sourceDescriptor.getClass();
        targetDescriptor.getClass();
        sourceDescriptor.getParameters().size();
        targetDescriptor.getParameters().size();
        List sourceParameters = sourceDescriptor.getParameters();
        sourceParameters.getClass();
        ArrayList keys = new ArrayList(SizeUtils.sizeOrDefault((Iterable)sourceParameters, 10));
        Iterator sourceIterator = ((Iterable)sourceParameters).iterator();

        while(sourceIterator.hasNext()) {
            Parameter2 parameter = (Parameter2)sourceIterator.next();
            keys.add(parameter.getKey());
        }

        List targetParameters = targetDescriptor.getParameters();
        targetParameters.getClass();
        Iterable targetIterable = (Iterable)targetParameters;
        ArrayList values = new ArrayList(SizeUtils.sizeOrDefault(targetIterable, 10));
        Iterator targetIterator = targetIterable.iterator();

        while(targetIterator.hasNext()) {
            Parameter2 parameter = (Parameter2)targetIterator.next();
            BasicTypeNode parameterType = parameter.getType();
            parameterType.getClass();
            values.add(new ProjectionValue(parameterType));
        }

        Map map = MapUtils.toMap(CollectionHelpers.zip(keys, values));
        return new MapBackedSource(map);
    }

    public static void logError(String message) {
        Log.e(logTag, "! ".concat(message));
    }

    /**
     * Logs the message with the full stack trace, under logTag and with the "! " prefix of
     * logError.
     */
    public static void logException(Exception e) {
        logError("exception: " + e.getMessage() + "\n" + Log.getStackTraceString(e));
    }

    /**
     * orientation 0 uses the left and right anchors, and 1 uses top, baseline and bottom. A group
     * id of -1 means no group yet. A new group takes the next value of the shared
     * ChainGroup.count.
     */
    public static ChainGroup findOrCreateGroup(LayoutWidget widget, int orientation, ArrayList<ChainGroup> groups, ChainGroup group) {
        int referenceId;
        if (orientation == 0) {
            referenceId = widget.horizontalGroupId;
        } else {
            referenceId = widget.verticalGroupId;
        }

        // When the widget already belongs to a group other than the one passed in, the passed
        // group is merged into it and removed from groups, so the widget's existing group is the
        // one that remains.
        if (referenceId != -1 && (group == null || referenceId != group.id)) {
            for (int i = 0; i < groups.size(); ++i) {
                ChainGroup existingGroup = groups.get(i);
                if (existingGroup.id == referenceId) {
                    if (group != null) {
                        group.mergeInto(orientation, existingGroup);
                        groups.remove(group);
                    }

                    group = existingGroup;
                    break;
                }
            }
        } else if (referenceId != -1) {
            // The widget is already in the passed group, so it is returned at once and nothing is
            // re-added.
            return group;
        }

        if (group == null) {
            // A container with no group of its own joins the group of its first child that has one
            // for this orientation.
            if (widget instanceof ConstraintContainer) {
                ConstraintContainer container = (ConstraintContainer) widget;
                // first group id already set on a child, or -1
                int childReferenceId = -1;

                for (int j = 0; j < container.childCount; ++j) {
                    LayoutWidget child = container.children[j];
                    if (orientation == 0) {
                        childReferenceId = child.horizontalGroupId;
                        if (childReferenceId != -1) {
                            break;
                        }
                    }

                    if (orientation == 1) {
                        childReferenceId = child.verticalGroupId;
                        if (childReferenceId != -1) {
                            break;
                        }
                    }
                }

                if (childReferenceId != -1) {
                    for (int i = 0; i < groups.size(); ++i) {
                        ChainGroup candidate = groups.get(i);
                        if (candidate.id == childReferenceId) {
                            group = candidate;
                            break;
                        }
                    }
                }
            }

            if (group == null) {
                // No usable group was found, so a fresh one is started and appended to groups.
                group = new ChainGroup();
                group.widgets = new ArrayList();
                group.results = null;
                group.moveToId = -1;
                group.id = ChainGroup.count++;
                group.orientation = orientation;
            }

            groups.add(group);
        }

        ArrayList members = group.widgets;
        // A widget already in the group returns here, before its anchors are walked again.
        if (members.contains(widget)) {
            return group;
        } else {
            members.add(widget);
            if (widget instanceof GuidelineWidget) {
                GuidelineWidget guideline = (GuidelineWidget) widget;
                // A guideline spreads along the opposite axis: guideOrientation 0 walks
                // orientation 1, and any other value walks 0.
                guideline.guideAnchor.addToGroup(guideline.guideOrientation == 0 ? 1 : 0, group, groups);
            }

            // The group id is stored on the widget before its anchors are walked.
            int groupId = group.id;
            if (orientation == 0) {
                widget.horizontalGroupId = groupId;
                widget.leftAnchor.addToGroup(orientation, group, groups);
                widget.rightAnchor.addToGroup(orientation, group, groups);
            } else {
                widget.verticalGroupId = groupId;
                widget.topAnchor.addToGroup(orientation, group, groups);
                widget.baselineAnchor.addToGroup(orientation, group, groups);
                widget.bottomAnchor.addToGroup(orientation, group, groups);
            }

            widget.centerAnchor.addToGroup(orientation, group, groups);
            return group;
        }
    }

    /**
     * All three arguments must be non-null. Returns null when lookup finds nothing.
     */
    public static final ClassKey2 findPropertyValue(CustomerEncoursHolder propertyDescriptor, PropertyKey key, ScopeUnit scopeUnit) {
        propertyDescriptor.getClass();
        key.getClass();
        scopeUnit.getClass();
        CsvImporter result = propertyDescriptor.lookup(key, scopeUnit);
        return result != null ? (ClassKey2)result.value : null;
    }

    /**
     * null stays null. A value of 12 characters after trimming goes pair by pair through
     * appendSubstring with a ':' separator, and the sixth pair is appended last. Any other length
     * is only trimmed. The result is upper-cased either way.
     */
    public static String formatMacAddress(String mac) {
        if (mac == null) return null;
        mac = mac.trim();

        StringBuilder sb = new StringBuilder();

        if (mac.length() == 12) {
            ColumnRegistry.appendSubstring(0, 2, mac, ":", sb);
            ColumnRegistry.appendSubstring(2, 4, mac, ":", sb);
            ColumnRegistry.appendSubstring(4, 6, mac, ":", sb);
            ColumnRegistry.appendSubstring(6, 8, mac, ":", sb);
            ColumnRegistry.appendSubstring(8, 10, mac, ":", sb);
            mac = mac.substring(10, 12);
        }

        sb.append(mac);

        return sb.toString().toUpperCase();
    }

    /**
     * Lists only processes sharing this app's uid. A missing ActivityManager or a null process
     * list yields an empty result. The last field of each entry is true for the process whose name
     * equals the application's process name.
     */
    public static ArrayList<ProcessData2> getRunningProcesses(Context context) {
        List<ActivityManager.RunningAppProcessInfo> processes;
        context.getClass();

        int myUid = context.getApplicationInfo().uid;
        String myProcessName = context.getApplicationInfo().processName;

        Object service = context.getSystemService("activity");
        ActivityManager am = service instanceof ActivityManager ? (ActivityManager) service : null;

        if (am != null) {
            processes = am.getRunningAppProcesses();
            if (processes == null) {
                processes = EmptyListHolder.EMPTY;
            }
        } else {
            processes = EmptyListHolder.EMPTY;
        }

        processes = CollectionHelpers.toArrayList((Iterable)processes);

        ArrayList<ActivityManager.RunningAppProcessInfo> filteredProcesses = new ArrayList<ActivityManager.RunningAppProcessInfo>();

        for (Object processObj : processes) {
            ActivityManager.RunningAppProcessInfo process = (ActivityManager.RunningAppProcessInfo) processObj;
            if (process.uid == myUid) {
                filteredProcesses.add((ActivityManager.RunningAppProcessInfo)process);
            }
        }

        // Create ProcessData2 directly into the new list
        ArrayList<ProcessData2> result = new ArrayList<ProcessData2>(
                SizeUtils.sizeOrDefault(filteredProcesses, 10)
        );

        for (ActivityManager.RunningAppProcessInfo processInfo : filteredProcesses) {
            // requireNonNull throws if the system reports a process without a name.
            ProcessData2 processData = new ProcessData2((String) Objects.requireNonNull(processInfo.processName), processInfo.pid, processInfo.importance, StringUtils3.areEqual(processInfo.processName, myProcessName));
            result.add(processData);
        }


        return result;
    }

    /**
     * Big-endian, low 16 bits only: 0x1234 gives {0x12, 0x34}, and 0x12345 gives {0x23, 0x45}.
     */
    public static byte[] shortToBytes(int short1) {
        return new byte[]{
                (byte) (short1 >> 8),
                (byte) short1
        };
    }

    /**
     * With the STX in front, frame[k] starts as responseData[k-1], so the status bytes come from
     * responseData[5] and [6] and the flag byte from responseData[7]. Control -1 leaves byte 3 as
     * copied.
     */
    public static ResponseFlags parseResponseFlags(byte[] responseData) {
        byte[] frame = buildFrame(-1, responseData);

        ResponseFlags result = new ResponseFlags();

        byte statusHigh = frame[6];
        byte statusLow = frame[7];

        CommonUtils.bytesToHex(new byte[]{statusHigh, statusLow});

        // ── Status bytes 0x00 0x00 ──────────────────────────────────────
        result.zeroStatus = (frame[6] == 0 && frame[7] == 0);

        // ── Status bytes 0xFF 0xD5 ──────────────────────────────────────
        result.statusFfd5 = ((frame[6] & 0xFF) == 0xFF &&
                (frame[7] & 0xFF) == 0xD5);

        // ── Flag byte, bit 0 ────────────────────────────────────────────
        result.flagBit0 = (frame[8] & 0x01) == 0x01;

        // ── Flag byte, bit 6 ────────────────────────────────────────────
        result.flagBit6 = (frame[8] & 0x40) == 0x40;

        // ── Flag byte, bit 7 ────────────────────────────────────────────
        result.flagBit7 = (frame[8] & 0x80) == 0x80;

        return result;
    }

    /**
     * Resource ids carry a non-zero package byte above the low 24 bits, so any id up to 0xFFFFFF
     * (16777215) is not looked up and is returned as its decimal string. Ids that do not resolve
     * fall back to the decimal string too.
     */
    public static String getResourceNameOrId(Context context, int id) {
        context.getClass();
        if (id <= 16777215) {
            return String.valueOf(id);
        } else {
            String resource;
            try {
                resource = context.getResources().getResourceName(id);
            } catch (Resources.NotFoundException ignored) {
                resource = String.valueOf(id);
            }

            resource.getClass();
            return resource;
        }
    }

    /**
     * Byte 0 is STX (0x02), and data starts at byte 1 with the two length bytes. The CRC follows
     * the covered bytes, and ETX (0x03) closes the frame. The array is data.length + 4 bytes long,
     * so data must already span every CRC-covered byte for the CRC and ETX to fit.
     */
    public static byte[] buildFrame(int control, byte[] data) {

        // Bit 7 of the first length byte marks the extended form. It adds one extra byte and a
        // 4-byte header to the CRC span, and no control byte is written.
        boolean hugeField = hasExtendedLength(data, false);

        int extraLength = hugeField ? 1 : 0;
        int headerSize = hugeField ? 4 : 0;

        byte[] result = new byte[data.length + 4];

        // STX
        result[0] = 0x02;

        // copy data after STX
        System.arraycopy(data, 0, result, 1, data.length);

        // read length field
        int len = readLength(result);

        // ── add control (only for non-huge fields) ──
        if (!hugeField && control >= 0) {
            // The control byte goes at index 3, right after the length. A negative control leaves
            // the copied data byte in place.
            result[3] = (byte) control;
        }

        // ── CRC calculation ──
        ChecksumCalculator crc = new ChecksumCalculator();

        // number of bytes after STX covered by the CRC
        int crcLength = 1 + extraLength + 2 + len + headerSize;

        // For example, a plain frame with length 5 gives crcLength 1 + 0 + 2 + 5 + 0 = 8. Bytes 1
        // to 8 are covered, the CRC goes to bytes 9 and 10, and ETX goes to byte 11.
        crc.update(result, 1, crcLength);

        int crcValue = crc.value;

        ByteBuffer buffer = ByteBuffer.allocate(2);

        // ByteBuffer is big-endian by default, so the high CRC byte comes first. Only the low 16
        // bits of crc.value are kept.
        buffer.putShort((short) crcValue);

        byte[] crcBytes = buffer.array();

        System.arraycopy(crcBytes, 0, result, 1 + crcLength, crcBytes.length);

        // ETX
        result[3 + crcLength] = 0x03;

        return result;
    }

    /**
     * CPCL and LINE_PRINT get a LinePrinter that records the type, and every other type gets a
     * StandardPrinter. Each printer's helper receives the same connection.
     */
    public static PrinterBase createPrinter(PrinterType type, PrinterConnection connection) {
        PrinterBase printer;
        if (type != PrinterType.CPCL && type != PrinterType.LINE_PRINT) {
            printer = new StandardPrinter(connection);
            StandardPrinterHelper helper = new StandardPrinterHelper();
            helper.connection = connection;
            printer.helper = helper;
            return printer;
        }
        else {
            LinePrinter printer2 = new LinePrinter(connection);
            printer2.type = type;
            LinePrinterHelper helper = new LinePrinterHelper();
            helper.connection = connection;
            printer2.helper = helper;
            return printer2;}

    }

    /**
     * Looks up the current pid among this app's processes. If it is absent, builds an entry from
     * the process name with importance 0 and the last flag false; the name becomes "" when no
     * source provides one.
     */
    public static ProcessData2 getCurrentProcess(Context context) {
        context.getClass();
        int processId = android.os.Process.myPid();
        Iterator iterator = getRunningProcesses(context).iterator();
        Object candidate;

        do {
            if (!iterator.hasNext()) {
                candidate = null;
                break;
            }

            candidate = iterator.next();
        } while (((ProcessData2)candidate).pid != processId);

        ProcessData2 currentProcess = (ProcessData2)candidate;
        if (currentProcess == null) {
            String processName;
            // Application.getProcessName exists from API 28. Below that, and when it returns null,
            // ProcessUtils is asked instead.
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt > 33) {
                processName = android.os.Process.myProcessName();
                processName.getClass();
            } else if (sdkInt >= 28) {
                processName = Application.getProcessName();
                if (processName == null) {
                    processName = ProcessUtils.getMyProcessName();
                    if (processName == null) {
                        processName = "";
                    }
                }
            } else {
                processName = ProcessUtils.getMyProcessName();
                if (processName == null) {
                    processName = "";
                }
            }

            return new ProcessData2(processName, processId, 0, false);
        } else {
            return currentProcess;
        }
    }

    /**
     * Needs at least 3 bytes. Byte 0 is skipped, and bytes 1 and 2 hold the length in big-endian
     * order.
     */
    public static int readLength(byte[] bytes) {
        byte[] lenBytes = new byte[2];

        if (3 > bytes.length) {
            throw new CardReaderParseErrorException(EventLogger2.newStringBuilder("Message too short. Does not contain two bytes for length. bytes.length: ").append(bytes.length).toString());
        } else {
            System.arraycopy(bytes, 1, lenBytes, 0, 2);
            // the two top bits of the first length byte are flags, not length
            lenBytes[0] &= (byte)-129;
            lenBytes[0] &= (byte)-65;
            // For example, bytes 0xC1 0x05 give 0x01 * 256 + 5 = 261.
            int high = (lenBytes[0] & 255) * 256;
            return (lenBytes[1] & 255) + high;
        }
    }

    /**
     * Returns the intercepted form when there is one. Anything that is not a BaseContinuation, or
     * has no intercepted form, is returned unchanged.
     */
    public static Continuation2 intercept(Continuation2 continuation) {
        continuation.getClass();
        Continuation2<Object> interceptedContinuation = continuation instanceof BaseContinuation ? ((BaseContinuation)continuation).intercepted() : null;
        return interceptedContinuation != null ? interceptedContinuation : continuation;
    }

    /**
     * Tests bit 7 of the first length byte, which sits one byte later when a control field
     * precedes it. Input too short to hold that byte gives false rather than throwing.
     */
    public static boolean hasExtendedLength(byte[] bytes, boolean isControlFieldSet) {
        int offset = isControlFieldSet ? 1 : 0;
        return bytes.length >= offset + 1 && (bytes[offset] & 128) != 0;
    }

    /**
     * MemoizingSupplier and MemoizedSupplier come back as they are, so a supplier is never wrapped
     * twice. Serializable suppliers are wrapped in MemoizedSupplier and all others in
     * MemoizingSupplier. A null supplier throws at getClass.
     */
    public static Serializable_Value toSerializable(Serializable_Value supplier) {
        if (!(supplier instanceof MemoizingSupplier)) {
            if (supplier instanceof MemoizedSupplier) {
                return supplier;
            } else if (supplier instanceof Serializable) {
                MemoizedSupplier wrapped = new MemoizedSupplier(supplier);
                return (Serializable_Value)wrapped;
            } else {
                MemoizingSupplier delegate = new MemoizingSupplier();
                supplier.getClass();
                delegate.delegate = supplier;
                return (Serializable_Value)delegate;
            }
        } else {
            return supplier;
        }
    }

    /**
     * Prefixes the message with the caller's simple class name, as in "Foo.started". Index 3 skips
     * the VM stack frame, Thread.getStackTrace and logDebug on Android, so calling this through
     * another helper names that helper instead.
     */
    public static void logDebug(String debugMessage) {
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        String callerClassName = elements[3].getClassName();
        int lastDot = callerClassName.lastIndexOf('.');
        if (lastDot != -1) {
            callerClassName = callerClassName.substring(lastDot + 1);
        }

        callerClassName = ColumnRegistry.concat3(callerClassName, ".", debugMessage);
        Log.d(logTag, callerClassName);
    }


    /**
     * The result is "sha256/" followed by the SHA-256 digest of the public key's encoded form,
     * turned into text with map. The 32-byte digest leaves 2 bytes after its full triples, so the
     * text is 44 characters ending in a single 61.
     */
    public static String computePinHash(X509Certificate certificate) throws NoSuchAlgorithmException {
        String sha256 = "sha256/";
        EmptyBuffer bf = EmptyBuffer.EMPTY;

        byte[] publicKeyBytes = certificate.getPublicKey().getEncoded();
        publicKeyBytes.getClass();

        int bufferLength = publicKeyBytes.length;
        IconLoader.checkBounds(publicKeyBytes.length, 0L, bufferLength);

        byte[] keyCopy = ArrayCopies.copyOfRange(0, bufferLength, publicKeyBytes);
        EmptyBuffer byteArray = new EmptyBuffer(keyCopy);

        // Transform the encoded key into a SHA-256 digest
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update(keyCopy, 0, byteArray.size());
        byte[] byteArray1 = digest.digest();

        new EmptyBuffer(Objects.requireNonNull(byteArray1));
        // Base64-encode the digest
        byte[] map = Base64Table.alphabet;

        byte[] data = byteArray1;
        // Each started 3-byte group yields four output bytes: 32 bytes give (32 + 2) / 3 * 4 = 44.
        byte[] out = new byte[((data.length + 2) / 3) * 4];
        int byte0;
        int byte1;
        int byte2;
        int i;
        int outputIndex = 0;
        int fullLength = data.length - data.length % 3;

        int inputIndex;
        // Every 3 input bytes are split into four 6-bit indexes into map.
        for(inputIndex = 0; inputIndex < fullLength; inputIndex += 3) {
            byte0 = data[inputIndex];
            byte1 = data[inputIndex + 1];
            i = data[inputIndex + 2];
            out[outputIndex] = map[(byte0 & 255) >> 2];
            out[outputIndex + 1] = map[(byte0 & 3) << 4 | (byte1 & 255) >> 4];
            out[outputIndex + 2] = map[(byte1 & 15) << 2 | (i & 255) >> 6];
            out[outputIndex + 3] = map[i & 63];
            outputIndex += 4;
        }

        // A remainder of 1 writes two indexes and two 61 bytes. A remainder of 2 writes three
        // indexes and one 61. A remainder of 0 writes nothing more.
        byte0 = data.length - fullLength;
        //Check how much padding we need to add
        if (byte0 != 1) {
            if (byte0 == 2) {
                byte1 = data[inputIndex];
                byte2 = data[inputIndex + 1];
                out[outputIndex] = map[(byte1 & 255) >> 2];
                out[outputIndex + 1] = map[(byte1 & 3) << 4 | (byte2 & 255) >> 4];
                out[outputIndex + 2] = map[(byte2 & 15) << 2];
                out[outputIndex + 3] = 61;
            }
        } else {
            byte0 = data[inputIndex];
            out[outputIndex] = map[(byte0 & 255) >> 2];
            out[outputIndex + 1] = map[(byte0 & 3) << 4];
            out[outputIndex + 2] = 61;
            out[outputIndex + 3] = 61;
        }

        byte[] hashBytes =  out;
        // Return the new String format
        String pinHash = sha256 + new String((byte[]) hashBytes, DefaultCharsets.DEFAULT);
        return pinHash;
    }

    public abstract void onExecute(String[] columnNames);

    public void onReset() {
    }

    /**
     * Arguments are bound as text: a String as is, an Integer as its decimal form, and null as the
     * literal text "NULL". Any other type adds no entry. Returns an empty list when the query
     * matches nothing.
     */
    public ArrayList queryList(String sql, Object... params) {
        List result = new ArrayList();
        Context context = Application_ND2.getAppContext();
        SQLiteDatabase database = DatabaseProvider.getDatabase(AppContextHolder.current());
        ArrayList paramArray = new ArrayList<>();
        for (Object param : params) {
            if (param instanceof String) {
                paramArray.add(param.toString());
            } else if (param == null) {
                paramArray.add("NULL");
            } else if (param instanceof Integer) {
                paramArray.add(String.valueOf(param));
            }
        }
        Cursor cursor = database.rawQuery(sql, (String[]) paramArray.toArray(new String[0]));
        // Closing the wrapper also closes the underlying cursor, even when mapCursorRow throws.
        try (CursorWrapper safeCursor = new SafeStringCursor(cursor)) {
            safeCursor.moveToFirst();
            while (!safeCursor.isAfterLast()) {
                result.add(mapCursorRow(new SafeCursor(safeCursor)));
                safeCursor.moveToNext();
            }
        }

        return (ArrayList) result;
    }

    public abstract Object mapCursorRow(SafeCursor c);

    /**
     * Maps only the current record. Returns null for a null data set, no records, no current
     * record, or a record without fields. Integer and double fields keep their numeric type in the
     * one-row cursor; every other type is passed as its text.
     */
    public Object queryFirst(ClientDataSet cds) {
        if (cds == null) return null;
        if (cds.records.isEmpty()) return null;
        if (cds.recordAt(cds.currentIndex) == null) return null;
        MatrixCursor cursor = null;
        {
            CursorRecord values = cds.getCurrentRecord();
            if (values.fields != null) {
                List<String> columns = new ArrayList<>();
                List<Object> rowValues = new ArrayList<>();
                for (FieldValue fieldValue : values.fields) {
                    columns.add(fieldValue.column.name);

                    switch (fieldValue.column.dataType) {
                        case dtfInteger:
                            int iVal = fieldValue.asInt();
                            rowValues.add(iVal);
                            break;
                        case dtfDouble:
                            double dVal = fieldValue.asDouble();
                            rowValues.add(dVal);
                            break;
                        default:
                            String str = fieldValue.text;
                            rowValues.add(str);
                            break;
                    }

                }

                cursor = new MatrixCursor(columns.toArray(new String[0]));
                cursor.addRow(rowValues);
            }
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }

            return mapCursorRow(new SafeCursor(cursor));
        }
    }

}
