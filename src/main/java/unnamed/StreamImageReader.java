/*
 * Holds three Object fields whose meaning depends on how the instance is used, and each method
 * casts them to its own types. As an image reader, dataSource is an ExportCallback2 wrapping a
 * RecyclableInputStream, extras is a List of HeaderParser, and factory is a ByteArrayPool. build
 * reads the same fields as a String, a Priority and a byte[]. The view-model constructors and
 * methods use a ViewModelStore, a ViewModelFactory and OptionsBase extras. A method that does not
 * match how the fields were filled throws ClassCastException.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.load.ImageHeaderParser$ImageType;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;

public final class StreamImageReader implements ImageHeaderReader {
    public Object factory;
    public Object extras;
    public Object dataSource;

    /**
     * Leaves every field null, so the fields must be assigned directly before any method is used.
     */
    public StreamImageReader() {
    }

    public StreamImageReader(ViewModelStore store, ViewModelFactory factory) {
        this(store, factory, 0);
    }

    public StreamImageReader(ViewModelStoreOwner owner, ViewModelFactory factory) {
        // Creation extras come from the owner when it is a DefaultViewModelOwner, and are
        // DefaultOptions.INSTANCE otherwise.
        this(owner.getViewModelStore(), factory, (owner instanceof DefaultViewModelOwner ? ((DefaultViewModelOwner) owner).getDefaultViewModelCreationExtras() : DefaultOptions.INSTANCE));
    }

    /**
     * The int is ignored, and the extras default to DefaultOptions.INSTANCE.
     */
    public StreamImageReader(ViewModelStore store, ViewModelFactory factory, int unused) {
        this(store, factory, (OptionsBase) DefaultOptions.INSTANCE);
    }

    public StreamImageReader(ViewModelStore store, ViewModelFactory factory, OptionsBase creationExtras) {
        // getClass() makes a null store, factory or extras throw NullPointerException here.
        store.getClass();
        factory.getClass();
        creationExtras.getClass();
        this.dataSource = store;
        this.factory = factory;
        this.extras = creationExtras;
    }

    @Override
    public final ImageHeaderParser$ImageType getType() throws IOException {
        List list = (List) this.extras;
        RecyclableInputStream recyclableInputStream = (RecyclableInputStream) ((ExportCallback2) this.dataSource).value;
        recyclableInputStream.reset();
        return IconLoader.getType(list, recyclableInputStream, (ByteArrayPool) this.factory);
    }

    @Override
    public final int readOrientation() throws IOException {
        List list = (List) this.extras;
        RecyclableInputStream recyclableInputStream = (RecyclableInputStream) ((ExportCallback2) this.dataSource).value;
        recyclableInputStream.reset();
        return IconLoader.getOrientation(list, recyclableInputStream, (ByteArrayPool) this.factory);
    }

    @Override
    public final boolean hasAlpha() throws IOException {
        List list = (List) this.extras;
        RecyclableInputStream recyclableInputStream = (RecyclableInputStream) ((ExportCallback2) this.dataSource).value;
        recyclableInputStream.reset();
        ByteArrayPool byteArrayPool = (ByteArrayPool) this.factory;
        // The mark allows 5242880 bytes of reading. The reset in finally returns the stream to
        // that mark after each parser, even one that throws, so every parser sees the same bytes.
        // The first parser that reports alpha wins, and an empty list gives false.
        recyclableInputStream.mark(5242880);
        int size = list.size();
        for (int i = 0; i < size; i++) {
            HeaderParser headerParser = (HeaderParser) list.get(i);
            boolean matched = false;
            try {
                matched = headerParser.hasAlpha(recyclableInputStream, byteArrayPool);
            } finally {
                recyclableInputStream.reset();
            }
            if (matched) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final Bitmap decodeBitmap(BitmapFactory.Options options) {
        RecyclableInputStream recyclableInputStream = (RecyclableInputStream) ((ExportCallback2) this.dataSource).value;
        recyclableInputStream.reset();
        // Like the other stream methods, it resets the stream first so the decoder starts at the
        // marked position; this reader is passed along with it.
        return ZipUtils.decodeStream(recyclableInputStream, options, this);
    }

    @Override
    public final void close() {
        RecyclableInputStream recyclableInputStream = (RecyclableInputStream) ((ExportCallback2) this.dataSource).value;
        synchronized (recyclableInputStream) {
            // Under the stream's lock, the mark limit is set to the full buffer length.
            recyclableInputStream.markLimit = recyclableInputStream.buffer.length;
        }
    }

    public final TransportContext build() {
        // Missing names are appended in order: with both null the message reads "Missing required
        // properties: backendName priority". factory is not checked.
        String missing = "";
        if (((String) this.dataSource) == null) {
            missing = " backendName";
        }
        if (((Priority) this.extras) == null) {
            missing = missing.concat(" priority");
        }
        if (missing.isEmpty()) {
            return new TransportContext((String) this.dataSource, (byte[]) this.factory, (Priority) this.extras);
        }
        ExceptionUtils.throwIllegalState("Missing required properties:".concat(missing));
        return null;
    }

    public final ViewModelBase getViewModel(Class modelClass) {
        // getCanonicalName is null for local and anonymous classes, which are refused. Example:
        // class a.b.Foo gets the key androidx.lifecycle.ViewModelProvider.DefaultKey:a.b.Foo.
        String canonicalName = modelClass.getCanonicalName();
        if (canonicalName != null) {
            return createViewModel(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(canonicalName));
        }
        ThrowHelper.throwIllegalArgument("Local and anonymous classes can not be ViewModels");
        return null;
    }

    public final ViewModelBase createViewModel(Class modelClass, String key) {
        ViewModelFactory factory = (ViewModelFactory) this.factory;
        ViewModelStore store = (ViewModelStore) this.dataSource;
        store.getClass();
        LinkedHashMap map = store.a;
        ViewModelBase viewModelBase = (ViewModelBase) map.get(key);
        // An existing entry that is an instance of modelClass is reused, and an ActionHandler
        // factory first receives it through handleEvent. A missing or differently typed entry is
        // replaced below.
        if (modelClass.isInstance(viewModelBase)) {
            ActionHandler actionHandler = factory instanceof ActionHandler ? (ActionHandler) factory : null;
            if (actionHandler != null) {
                actionHandler.handleEvent(viewModelBase);
            }
            viewModelBase.getClass();
            return viewModelBase;
        }
        // The key is put into an OptionsCopy built from the extras, under
        // ProfileDiagnostics.MODE_SEVEN, before the factory is called.
        OptionsCopy optionsCopy = new OptionsCopy((OptionsBase) this.extras);
        optionsCopy.map.put(ProfileDiagnostics.MODE_SEVEN, key);
        try {
            viewModelBase = factory.create(modelClass, optionsCopy);
        } catch (AbstractMethodError unused) {
            viewModelBase = factory.create(modelClass);
        }
        viewModelBase.getClass();
        // Storing the model replaces any earlier entry under the key, and that replaced model gets
        // onCleared.
        ViewModelBase previous = (ViewModelBase) map.put(key, viewModelBase);
        if (previous != null) {
            previous.onCleared();
        }
        return viewModelBase;
    }
}
