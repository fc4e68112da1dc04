package unnamed;

import android.content.ClipData;
import android.content.res.AssetManager;
import android.view.ContentInfo;
import android.widget.EditText;

import fr.fendato.android.nd2.Act_NewCustomer;
import fr.fendato.android.nd2.Act_StoreOrder;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.HashMap;

import org.json.JSONObject;

import kotlin.reflect.jvm.internal.impl.name.Name;

/**
 * One type serving many callback roles. The constructor's kind, together with the interface method
 * called, sets what the value must be.
 */
public final class CustomerEncoursRef implements SettingsListener,
                                                 Converter,
                                                 AssetFetcherFactory,
                                                 StringErrorCallback,
                                                 GestureCallback,
                                                 CommandHandler,
                                                 ResultCallback4,
                                                 ClassVisitor,
                                                 ContentInfoWrapper,
                                                 DigestUpdater,
                                                 TaskCallback

{

    public final Object value;
    public final int kind;

    public CustomerEncoursRef(final Object value, final int i) {
        this.kind = i;
        this.value = value;
    }

    /**
     * Kind 4 wraps a content info, and toString depends on that kind.
     */
    public CustomerEncoursRef(final ContentInfo info) {
        this.kind = 4;
        // rejects a null content info
        info.getClass();
        this.value = info;
    }

    /**
     * Kind 16 holds a 4-byte buffer, which is enough for one int for updateDigest. Any other kind
     * holds a map.
     */
    public CustomerEncoursRef(int i) {
        this.kind = i;
        switch (kind) {
            case 16:
                value = ByteBuffer.allocate(4);
                break;
            default:
                this.value = new HashMap();
                new HashMap();
                break;
        }
    }


    @Override
    public ClipData getClip() {
        return ((ContentInfo) value).getClip();
    }

    @Override
    public ContentInfo getContentInfo() {
        return (ContentInfo) value;
    }

    @Override
    public void onScaleChanged(final float n, final float n2, final int n3) {

        // Only the second value is passed on, formatted into the fourth slot, for example 42.0
        // becomes "42.0". Kinds 13 and 12 pick their task and all others are treated as a grid-pad
        // import.
        switch (this.kind) {
            case 13 -> ImportArticlePicturesTask.publishValues((ImportArticlePicturesTask) value,
                    new String[]{
                            "",
                            "",
                            "",
                            String.valueOf(n2)
                    });
            case 12 -> StoreExportTask.relayProgressBridge((StoreExportTask) value, new String[]{
                    "",
                    "",
                    "",
                    String.valueOf(n2)
            });
            default -> ImportGridPadsTask.relayProgressUpdate(
                    (ImportGridPadsTask) value, new String[]{
                            "",
                            "",
                            "",
                            String.valueOf(n2)
                    });
        }
    }

    @Override
    public void onMessage(final String s) {
        ((CompletionTarget) this.value).complete();
    }

    @Override
    public void onError() {
        // Kind 3 completes its target. Other kinds release one busy count on the store order
        // screen, if a callback is present.
        switch (this.kind) {
            case 3:
                ((CompletionTarget) this.value).complete();
                break;
            default:
                OrderTaskCallback
                        navigation = ((OrderTask) this.value).callback;
                if (navigation != null) {
                    --navigation.activity.busyCount;
                }
                break;
        }
    }

    @Override
    public void onSuccess() {
        // Releases one busy count and restarts the store order screen. This is skipped when no
        // callback is set.
        final OrderTaskCallback navigation = ((OrderTask) value).callback;
        if (navigation != null) {
            final Act_StoreOrder act_StoreOrder = navigation.activity;
            --act_StoreOrder.busyCount;
            act_StoreOrder.restartActivity();
        }
    }


    @Override
    public ArrayVisitor visitArray(final Name name) {
        final String b = name.asString();
        // Only "d1" and "d2" get array visitors. Any other name returns null, so it is skipped.
        if ("d1".equals(b)) {
            return new Data1Visitor(this);
        }
        if ("d2".equals(b)) {
            return new Data2Visitor(this);
        }
        return null;
    }

    @Override
    public void visitEnum(final Name name, final ClassRef classRef, final Name name2) {
    }

    @Override
    public ClassVisitor visitNestedAnnotation(final ClassRef classRef, final Name name) {
        return null;
    }


    @Override
    public ResourceDecoder newCall(final LoaderRegistry registry) {
        return new AssetUriLoader((AssetManager) this.value, this);
    }

    @Override
    public void updateDigest(final byte[] array, final Object o, final MessageDigest messageDigest) {
        final Integer n = (Integer) o;
        // A null key adds nothing to the digest.
        if (n == null) {
            return;
        }
        messageDigest.update(array);
        final ByteBuffer byteBuffer = (ByteBuffer) this.value;
        // The buffer is shared, so rewind, write and read run under its lock. For 1, the bytes
        // added are 00 00 00 01 in big-endian order.
        synchronized (byteBuffer) {
            ((Buffer) byteBuffer).position(0);
            messageDigest.update(byteBuffer.putInt(n).array());
        }
    }


    @Override
    public void dispatch(final JsonMessage message) {

        try {
            final JSONObject d = message.payload;
            // A missing payload is ignored. A holder that has been released keeps its handle and
            // is not updated.
            if (d != null) {
                final HandleHolder holder = (HandleHolder) this.value;
                final int int1 = d.getInt("handle");
                if (!holder.released) {
                    holder.handle = int1;
                    holder.update();
                }

            }
        }
        catch (Throwable t) {

            // Rethrows the original throwable unchanged, including checked exceptions such as
            // JSONException.
            throw rethrow(t);
        }
    }

    @Override
    public int getFlags() {
        return ((ContentInfo) value).getFlags();
    }

    @Override
    public int getSource() {
        return ((ContentInfo) value).getSource();
    }

    @Override
    public CancellableRequest createTypeface(final AssetManager assetManager,
                                             final String path) {
        return new AssetFileRequest(
                assetManager, path);
    }


    @Override
    public void applyParams(final HashMap hashMap) {
        final Act_NewCustomer act_NewCustomer = (Act_NewCustomer) this.value;
        act_NewCustomer.session.customerTable.edit();
        act_NewCustomer.session.customerTable.getField("CUSSCALEPORTCODE")
                .setString((String) hashMap.get("SCPCODE"));
    }


    
    @Override
    public void onResult(final String s) {

        final DialogClickListener dialogClickListener = (DialogClickListener) this.value;
        final CriteriaDialogHelper criteriaDialogHelper = (CriteriaDialogHelper) dialogClickListener.helper;
        // Shows the label for the chosen code in the field, then stores the raw code as criterion
        // 4 at the dialog's position.
        final String label = ((PackageSelectionDialog) criteriaDialogHelper.dialog).controller.getLabel(s);
        ((EditText) dialogClickListener.view).setText(label);
        final PackageSelectionDialog packageSelectionDialog = (PackageSelectionDialog) criteriaDialogHelper.dialog;
        packageSelectionDialog.controller.updateCriterion(4, packageSelectionDialog.position, s);
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 4:
                return "ContentInfoCompat{" + this.value + "}";
            default:
                return super.toString();
        }
    }

    @Override
    public void visitEnd() {
    }

    /**
     * Reads the metadata fields k, mv, xs and xi. A value of the wrong type, or an empty xs,
     * leaves the field unchanged. Unknown names are ignored.
     */
    @Override
    public void visitValue(final Name name, final Object o) {
        final MetadataReader reader = (MetadataReader) this.value;
        final String b = name.asString();
        if ("k".equals(b)) {
            if (o instanceof Integer) {
                reader.kind = MetadataKind.getById((Integer) o);
            }
        }
        else if ("mv".equals(b)) {
            if (o instanceof int[]) {
                reader.version = (int[]) o;
            }
        }
        else if ("xs".equals(b)) {
            if (o instanceof String && !((String) o).isEmpty()) {
                reader.extraString = (String) o;
            }
        }
        else if ("xi".equals(b)) {
            if (o instanceof Integer) {
                reader.extraInt = (Integer) o;
            }
        }
        else {
            "pn".equals(b);
        }
    }

    @Override
    public void visitAnnotation(final Name name, final ArrayType arrayType) {
    }

    /**
     * The unchecked cast makes the compiler accept throwing any throwable without declaring it.
     * The method never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown)
            throws T
    {
        throw (T) thrown;
    }
}
