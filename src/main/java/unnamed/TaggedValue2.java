/*
 * Multipurpose holder whose tag, fixed by the constructor used, decides what primary and secondary
 * hold and which methods apply. Tag 0 is for named encoding constants, and tag 3 relays call
 * outcomes through a callback executor. Tag 6 stores a registration record as JSON in a per-app
 * file, and tag 4 maps integer values to a table of slots. Tag 7 expands type parameter upper
 * bounds, using a lazy fallback type and a memoized projection function, and tag 8 holds USB and
 * NFC helpers. Methods cast primary and secondary to the types their own tag's constructor stored.
 */
package unnamed;

import android.util.Log;

import com.yubico.yubikit.android.transport.nfc.NfcNotAvailable;
import com.yubico.yubikit.android.ui.YubiKeyPromptActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class TaggedValue2 implements ErrorHandler2, ValueMapper {

    /**
     * Set once by the constructor; toString switches on it, and it tells which meaning primary and
     * secondary carry.
     */
    public final int tag;
    /**
     * Not final: getPersistedFile assigns the resolved file here lazily for tag 6.
     */
    public Object primary;
    public Object secondary;

    public TaggedValue2(int tag, Object primary, Object secondary) {
        this.tag = tag;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Tag 0 constants: primary holds a byte array, and secondary holds the label that toString
     * returns.
     */
    public static final TaggedValue2 NONE =
            new TaggedValue2(0, new byte[0], "NONE");
    public static final TaggedValue2 UTF8 =
            new TaggedValue2(0, new byte[]{}, "UTF-8");
    public static final TaggedValue2 UTF16_LE =
            new TaggedValue2(0, new byte[]{}, "UTF-16 little-endian");
    public static final TaggedValue2 UTF16_BE =
            new TaggedValue2(0, new byte[]{(byte) 0xfe, (byte) 0xff}, "UTF-16 big-endian");
    public static final TaggedValue2 UTF32_LE =
            new TaggedValue2(0, new byte[]{}, "UTF-32 little-endian");
    public static final TaggedValue2 UTF32_BE =
            new TaggedValue2(0, new byte[]{}, "UTF-32 big-endian");


    /**
     * Tag 3: secondary is the call whose callbackExecutor runs the relays, and primary is the
     * handler that receives the outcome.
     */
    public TaggedValue2(CallbackExecutorCall call, ErrorHandler2 errorHandler){
        this.tag=3;
        this.secondary=call;
        this.primary=errorHandler;
    }
    /**
     * Each outcome is wrapped in a task together with the handler and submitted to
     * callbackExecutor, which decides the thread the handler runs on.
     */
    @Override
    public void onResponse(Call call, DecodeResult response) {
        ((CallbackExecutorCall) secondary).callbackExecutor.execute(new IndexedTask(this,(ErrorHandler2)this.primary,response,1));
    }
    @Override
    public void onFailure(Call call, Throwable throwable) {
        ((CallbackExecutorCall) secondary).callbackExecutor.execute(new FailureTask(this,(ErrorHandler2)this.primary,throwable));
    }
    
    /**
     * Tag 2 leaves primary and secondary null.
     */
    public TaggedValue2(){
        this.tag=2;
    }
     /**
      * Tag 6: secondary is the app instance, and primary stays null until getPersistedFile
      * resolves the file.
      */
     public TaggedValue2(AppInstance app){
        this.tag=6;
        this.secondary=app;
    }

    /**
     * Stores each field under its own key, with the status as its enum ordinal so that load can
     * index RegistrationState.values(); any JSON or IO error ends the save without reaching the
     * caller.
     */
    public void save(RegistrationEvent prefs) {
        try {
            JSONObject json = new JSONObject();
            json.put("", prefs.installationId);
            json.put("Status", prefs.status.ordinal());
            json.put("AuthToken", prefs.authToken);
            json.put("RefreshToken", prefs.refreshToken);
            json.put("TokenCreationEpochInSecs", prefs.tokenCreationEpochInSecs);
            json.put("ExpiresInSecs", prefs.expiresInSecs);
            json.put("FisError", prefs.fisError);
            AppInstance app=(AppInstance)this.secondary;
            // Write to a temporary file first, so that an existing file on disk
            // is only replaced once the write succeeds.
            app.ensureActive();
            File tmpFile = File.createTempFile("PersistedInstallation", "tmp", app.applicationContext.getFilesDir());
            FileOutputStream outputStream = new FileOutputStream(tmpFile);
            outputStream.write(json.toString().getBytes("UTF-8"));
            outputStream.close();

            // renameTo signals failure only by returning false, so it is turned into an
            // IOException, which the catch below then absorbs.
            if (!tmpFile.renameTo(getPersistedFile())) {
                throw new IOException("unable to rename the tmpfile to PersistedInstallation");
            }
        } catch (JSONException | IOException exception) {
        }
    }

    /**
     * get the stored preference stored in the disk
     * @return {@link RegistrationEvent}
     */
    public RegistrationEvent load() {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buf = new byte[16384];
        int bytesRead;
        JSONObject json;
        // A missing file or unreadable content falls back to an empty JSON object, so every field
        // below takes its default: status ATTEMPT_MIGRATION, null strings and zero times.
        try (FileInputStream input = new FileInputStream(getPersistedFile())) {
            // Appends 16384-byte chunks until read returns -1 at end of file.
            while ((bytesRead = input.read(buf, 0, 16384)) >= 0) {
                byteArrayOutputStream.write(buf, 0, bytesRead);
            }
            json=new JSONObject(byteArrayOutputStream.toString());
        } catch (IOException | JSONException ignored) {
            json=new JSONObject();
        }

        final String firebaseInstallationId =
                json.optString("", null);
        final int registrationStatusOrdinal =
                json.optInt("Status", RegistrationState.ATTEMPT_MIGRATION.ordinal());
        final String authToken =
                json.optString("AuthToken", null);
        final String refreshToken =
                json.optString("RefreshToken", null);
        final long tokenCreationEpochInSecs =
                json.optLong("TokenCreationEpochInSecs", 0);
        final long expiresInSecs =
                json.optLong("ExpiresInSecs", 0);
        final String fisError =
                json.optString("FisError", null);

        RegistrationEventBuilder builder = new RegistrationEventBuilder();
        // Defaults are set first and then overwritten; bit 2 of setFields is raised whenever
        // tokenCreationEpochInSecs is assigned, and bit 1 whenever expiresInSecs is.
        builder.tokenCreationEpochInSecs = 0L;
        builder.setFields |= 2;
        builder.setStatus(RegistrationState.ATTEMPT_MIGRATION);
        builder.expiresInSecs = 0L;
        builder.setFields |= 1;
        builder.installationId = firebaseInstallationId;
        // The stored ordinal indexes RegistrationState.values(), so it must be one that save wrote
        // from the same enum; an out-of-range value throws.
        builder.setStatus(RegistrationState.values()[registrationStatusOrdinal]);
        builder.authToken = authToken;
        builder.refreshToken = refreshToken;
        builder.tokenCreationEpochInSecs = tokenCreationEpochInSecs;
        builder.setFields |= 2;
        builder.expiresInSecs = expiresInSecs;
        builder.setFields |= 1;
        builder.fisError = fisError;
        return builder.build();
    }

    /**
     * Resolves the file once under the instance lock, preferring the no-backup directory and
     * moving a file found in the regular files directory there; later calls return the cached
     * path.
     */
    public File getPersistedFile() {
        if (primary == null) {
            synchronized (this) {
                if (primary == null) {
                    String fileName =
                            "PersistedInstallation." + ((AppInstance)secondary).getPersistenceKey() + ".json";
                    AppInstance app=(AppInstance)this.secondary;
                    app.ensureActive();
                    File fileFromBackupDirectory =
                            new File(app.applicationContext.getNoBackupFilesDir(), fileName);

                    // Cached before the existence checks, so when the file exists nowhere, the
                    // no-backup path is still returned and save creates the file there.
                    primary = fileFromBackupDirectory;

                    if (fileFromBackupDirectory.exists()) {
                        return (File)primary;
                    }
                    app.ensureActive();
                    File fileFromNonBackupDirectory =
                            new File(app.applicationContext.getFilesDir(), fileName);

                    if (fileFromNonBackupDirectory.exists()) {
                        // If the move fails, this call returns the old location, but primary
                        // already holds the no-backup path, so later calls return that one.
                        if (!fileFromNonBackupDirectory.renameTo((File)primary)) {
                            Log.e(
                                    "PersistedInstallation",
                                    "Unable to move the file from back up to non back up directory",
                                    new IOException(
                                            "Unable to move the file from back up to non back up directory"));
                            return fileFromNonBackupDirectory;
                        }
                    }
                }
            }
        }
        return (File)primary;
    }

    /**
     * Tag 8: primary is the USB device monitor; secondary is null when NFC is unavailable, so it
     * must be checked before use.
     */
    public TaggedValue2(YubiKeyPromptActivity activity) {
        this.tag = 8;
        UsbDeviceMonitor2 usbDeviceMonitor=new UsbDeviceMonitor2(activity.getApplicationContext());
        AppServices nfcServices=null;
        try {
            nfcServices = new AppServices(activity.getApplicationContext(),5);
        } catch (NfcNotAvailable ignored) {

        }
        this.primary=usbDeviceMonitor;
        this.secondary=nfcServices;
    }


    /**
     * Tag 4: secondary has one slot per value from first to last inclusive; first 10 and last 14
     * give 5 slots, at indices 0 to 4.
     */
    public TaggedValue2(IndexRange tintResources) {
        this.tag = 4;
        this.primary=new IndexRange(tintResources);
        this.secondary=new SlotInfo[tintResources.last-tintResources.first+1];
    }
    /**
     * Returns the slot for color, or else the nearest filled slot within 4 positions, trying i
     * below before i above at each distance. With first 10, color 12 (index 2) and slot 2 empty,
     * it checks 1, 3, 0 and 4, skips -1, then checks 5 and 6 if they exist. color must lie inside
     * the range, because the first lookup is unchecked.
     */
    public SlotInfo findNearestEntry(int color) {
        SlotInfo[] slots=(SlotInfo[]) secondary;
        SlotInfo slot=slots[toIndex(color)];
        if(slot!=null){
            return slot ;
        }

        for (int i = 1; i < 5; i++) {
            if(toIndex(color)-i>=0){
                slot=slots[toIndex(color)-i];
                if(slot!=null){
                    return slot ;
                }
            }
            if(toIndex(color)+i<slots.length){
                slot=slots[toIndex(color)+i];
                if(slot!=null){
                    return slot ;
                }
            }
        }
        return null;
    }
    /**
     * Offsets by the range start, so first maps to index 0.
     */
    public int toIndex(int color) {
        return color-((IndexRange)this.primary).first;
    }


    /**
     * Tag 7: primary lazily computes the fallback type that resolveType returns, and secondary is
     * the memoized function behind createTypeProjection.
     */
    public TaggedValue2(SuspendFunction2 block) {
        this.tag = 7;
        final ModuleContext context = new ModuleContext("Type parameter upper bound erasure results");
        this.primary = new LazyValue(new IndexedSupplier(this, 10));
        this.secondary = context.createMemoizedFunction(new IndexedFunction(this, 9));
    }

    /**
     * Needs secondary to be a ListenerAdapter and primary a MiscHelpers; the adapter's result for
     * type is paired with a mapper over primary and the same type.
     */
    @Override
    public Object apply(Object type) {
        return new MessageRelayHandler((AdapterResult) ((ListenerAdapter)this.secondary).apply(type)
                ,new ContactRewardsMapper((MiscHelpers)this.primary,type));
    }
    @Override
    public String toString() {
        // Tag 4 formats every slot with a running position, adding the slot's index and slot value
        // when the slot is filled; the Formatter is closed by try-with-resources after its text is
        // taken. Tag 0 returns its label, and other tags use Object.toString.
        switch (tag){
            case 4:
                try (Formatter fmt = new Formatter()) {
                    int index=0;
                    for(SlotInfo slot:(SlotInfo[])this.secondary){
                        if(slot==null){
                            fmt.format("",index++);
                        }else{
                            fmt.format("",index++,slot.index,slot.slot);
                        }
                    }
                    return fmt.toString();
                }
            case 0:
                return (String)this.secondary;
            default:
                return super.toString();
        }

    }


    /**
     * Goes through the memoized function built in the tag-7 constructor, keyed by the parameter
     * and the attributes.
     */
    public KotlinType createTypeProjection(Parameter2 parameter, TypeAttribute typeAttr){
        return (KotlinType) ((CachedFunction)secondary).invoke(new EraseUpperBoundKey(parameter,typeAttr));
    }


    public TypeBuilder resolveType(TypeAttribute typeAttr){
        TypeBuilder type;
        AnnotatedType firstType;
        // Uses the replacement found for typeAttr.defaultType when there is both a default type
        // and a replacement; otherwise it uses the lazy fallback in primary, computed on first
        // use.
        return (typeAttr.defaultType != null && (firstType = typeAttr.defaultType) != null && (type = TypeFactory.findReplacement(firstType)) != null)?  type : (FallbackType) ((LazyValue)primary).getValue();
    }



    public ElementSequence collectUpperBounds(
            ItemContext typeParameter,
            List<KotlinType> defaultValue,
            TypeAttribute typeAttr
    ) {
        TypeBuilder type;
        // Results gather in concatenated; its backing map is flushed at the end, and an empty
        // result is replaced by the shared ElementSequence.EMPTY.
        ElementSequence concatenated=new ElementSequence();
        Iterator<KotlinType> iterator = defaultValue.iterator();
      // Only the first bound is examined.
      if (iterator.hasNext()) {
          KotlinType bound = iterator.next();
          Object declaration = bound.getTypeConstructor().getDeclaration();

          // A class-like bound keeps its shape but has its arguments rebuilt by updateArguments,
          // then is added as an out-projection; declarations that are neither class-like nor type
          // parameters add nothing.
          if (declaration instanceof TypeDescriptor){

                Set<Parameter2> visitedTypeParameters=typeAttr.visitedTypeParameters;
                  TypeBuilder unsubstitutedType = bound.unwrap();
                  if (unsubstitutedType instanceof AbstractKotlinTypeWrapper) {
                      AbstractKotlinTypeWrapper flexibleType=(AbstractKotlinTypeWrapper)unsubstitutedType;
                      AnnotatedType unsubstitutedLower = flexibleType.lowerBound;
                      AnnotatedType unsubstitutedUpper = flexibleType.upperBound;
                      AnnotatedType lower = unsubstitutedLower;

                      // New arguments are built only for a constructor that has both parameters
                      // and a declaration; the lower and upper bounds of a flexible type are
                      // handled separately and recombined by createFlexibleType.
                      if ((!unsubstitutedLower.getTypeConstructor().getParameters().isEmpty()) && unsubstitutedLower.getTypeConstructor().getDeclaration() != null) {
                          lower =  StringUtils2.replaceArguments(
                                  unsubstitutedLower,
                                  updateArguments(typeParameter, unsubstitutedLower.getTypeConstructor().getParameters(), visitedTypeParameters,bound),
                                  null,
                                  2);
                      }

                      AnnotatedType upper = unsubstitutedUpper;
                      if ((!unsubstitutedUpper.getTypeConstructor().getParameters().isEmpty()) && unsubstitutedUpper.getTypeConstructor().getDeclaration() != null) {
                          upper =  StringUtils2.replaceArguments(
                                  unsubstitutedUpper,
                                  updateArguments(typeParameter, unsubstitutedUpper.getTypeConstructor().getParameters(), visitedTypeParameters,bound),
                                  null,
                                  2);
                      }

                      type = TypeFactory.createFlexibleType(lower,upper);
                  } else if (unsubstitutedType instanceof AnnotatedType) {
                      AnnotatedType unsubstitutedSimple = (AnnotatedType) unsubstitutedType;
                      if ((!unsubstitutedSimple.getTypeConstructor().getParameters().isEmpty())
                              && unsubstitutedSimple.getTypeConstructor().getDeclaration() != null) {
                          type =
                                  StringUtils2.replaceArguments(
                                          unsubstitutedSimple,
                                          updateArguments(
                                                  typeParameter,
                                                  unsubstitutedSimple.getTypeConstructor().getParameters(),
                                                  visitedTypeParameters,bound),
                                          null,
                                          2);
                      } else {
                          type = unsubstitutedSimple;
                      }
                  } else {
                      // Any other unwrapped kind ends in throwNoWhenBranch; the null return is
                      // reached only if that call returns.
                      ObjectFactory.throwNoWhenBranch();
                      return null;
                  }
                // The rebuilt type inherits the original's attributes before it is projected with
                // OUT variance.
                concatenated.add(typeParameter.createProjection(EventLogger2.inheritAttributes(type, unsubstitutedType), VarianceKind.OUT_VARIANCE));
            }else if(declaration instanceof Parameter2){

                  Set<Parameter2> visitedTypeParameters=typeAttr.visitedTypeParameters;

                  // A type parameter already in visitedTypeParameters is not expanded again, and
                  // resolveType's result stands in for it; otherwise its own upper bounds are
                  // collected recursively with the same attributes.
                  if (visitedTypeParameters != null
                          && visitedTypeParameters.contains(declaration)) {
                      concatenated.add(resolveType(typeAttr));
                  } else {
                      List<KotlinType> essentialUpperBounds = ((Parameter2)declaration).getUpperBounds();

                      concatenated.addAll(collectUpperBounds(typeParameter, essentialUpperBounds,  typeAttr));
                  }

            }

        }
        concatenated.backingMap.flush();
        return  concatenated.backingMap.size > 0 ? concatenated : ElementSequence.EMPTY;
    }
    /**
     * Builds one argument per parameter, in parameter order, from originType's argument at that
     * parameter's index. A star projection takes its place when getOrNull yields null, when the
     * parameter was visited, or when the substitutor returns null for its type. With two
     * parameters and one origin argument, the second becomes a star.
     */
    private List<Argument> updateArguments(ItemContext typeParameter
           , List<Parameter2> parameters
            , Set<Parameter2> visitedTypeParameters,KotlinType originType) {
        List<Argument> list = new ArrayList<>(CollectionSizes.sizeOrDefault(parameters, 10));

        for (Parameter2 parameter : parameters) {
            List<Argument> arguments = originType.getArguments();
            Argument projection = (Argument) CollectionUtils.getOrNull(parameter.getIndex(), arguments);
            boolean projectToStar =
                    visitedTypeParameters != null && visitedTypeParameters.contains(parameter);

            if ((projection == null) || projectToStar) {
                projection = new StarProjectionType(parameter);
            } else {
                KotlinType tp = projection.getType();

                if (typeParameter.substitutor.substitute(tp) == null) {
                    projection = new StarProjectionType(parameter);
                }
            }

            list.add(projection);
        }

        return list;
    }

}
