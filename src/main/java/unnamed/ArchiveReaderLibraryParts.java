/*
 * Adapts one delegate object to several roles, with the kind field choosing how the switch-based
 * methods treat it. Web messages arrive as boundary handlers and are unwrapped into ports, a
 * payload and a reply proxy before reaching the delegate listener. Kotlin descriptors are either
 * written as text into a StringBuilder through the delegate renderer or, under kind 8, turned into
 * function and property objects. A QR bit matrix is unmasked, read into codewords, split into
 * error-correction blocks, corrected by the delegate decoder and parsed into text, with one retry
 * as a mirror image. Smaller methods parse settings JSON by version, return items to a
 * queue-backed pool, filter analytics events and measure child views for a layout manager.
 */
package unnamed;

import android.content.res.AssetFileDescriptor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.common.reedsolomon.ReedSolomonException;
import com.google.zxing.common.BitMatrix;
import java.nio.charset.Charset;
import java.util.ArrayDeque;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind;
import kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.Modality;
import kotlin.reflect.jvm.internal.impl.name.Name;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;
import android.net.Uri;
import android.webkit.WebView;

import com.microsoft.identity.common.internal.providers.oauth2.PasskeyWebListener;

import java.lang.reflect.InvocationHandler;

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface;

/**
 * Library code that was merged into ArchiveReader: androidx.webkit's web message listener adapter
 * (handing messages to a passkey web listener), kotlin-reflect's descriptor renderer (classes,
 * constructors, functions, properties; the kind picks the role as in ArchiveReader) and its options
 * builder, zxing's QR code decoder (kind 9), Crashlytics' settings parser and analytics event filter,
 * a pool (kind 5), appcompat's menu presenter callback (submenu opened, menu closed), Glide's asset model loader factory and RecyclerView's orientation helper. No app code calls it; kept out of the build.
 */
public class ArchiveReaderLibraryParts implements MenuCallback, WebMessageListenerBoundaryInterface, ConfigBuilder3, Counter, LayoutHelper, Converter {
    /**
     * The wrapped object. Each method casts it to the one type that method needs, so calling a
     * method whose cast does not match the stored object fails with a ClassCastException.
     */
    public final Object delegate;
    /**
     * Selects behaviour in the switch-based methods. A value of 8 takes the function and property
     * object branches of the render methods, and any other value takes the text branches. The
     * second constructor also reads it to choose between a pool queue and a decoder.
     */
    public final int kind;

    /**
     * Stores the delegate and kind as given without any check, so a null delegate only fails
     * later, at the first cast or call that uses it.
     */
    public ArchiveReaderLibraryParts(Object delegate, int kind) {
        this.delegate = delegate;
        this.kind = kind;
    }

    /**
     * Builds the delegate itself: kind 5 a pool for release, starting empty; kind 9 the QR code
     * Reed-Solomon decoder.
     */
    public ArchiveReaderLibraryParts(int kind) {
        this.kind = kind;
        // Any kind other than 5 gets the Reed-Solomon decoder, not only 9. decodeBitMatrix later
        // casts the delegate to ReceiptBuilderHelper, while release casts it to ArrayDeque.
        this.delegate = kind == 5 ? new ArrayDeque<>(0) : new ReceiptBuilderHelper(GaloisField.qrCodeField, 13);
    }

    /**
     * Tells the callback of the delegate's window that the menu opened under feature id 108, then
     * reports the submenu as handled. It returns true even when the window has no callback.
     */
    @Override
    public boolean onOpenSubMenu(Event h) {
        android.view.Window.Callback callback = ((PrinterService) this.delegate).window.getCallback();
        if (callback == null) {
            return true;
        }
        callback.onMenuOpened(108, h);
        return true;
    }

    /**
     * Closes the action menu through the delegate; the boolean argument is not read.
     */
    @Override
    public void onCloseMenu(Event h, boolean z) {
        ((PrinterService) this.delegate).closeActionMenu(h);
    }

    /**
     * Names the two features this listener reports as supported. onPostMessage reads array-buffer
     * payloads only when the array-buffer feature check passes.
     */
    @Override
    public String[] getSupportedFeatures() {
        return new String[]{"WEB_MESSAGE_LISTENER", "WEB_MESSAGE_ARRAY_BUFFER"};
    }

    @Override
    public void onPostMessage(
            WebView webView, InvocationHandler handler, Uri uri, boolean z, InvocationHandler handler2) {
        // The message handler is turned into a WebMessageBoundaryInterface through
        // MathUtil.castTo, and both its ports and its payload are read from that interface.
        WebMessageBoundaryInterface wmbi = (WebMessageBoundaryInterface) MathUtil.castTo(WebMessageBoundaryInterface.class, handler);
        InvocationHandler[] ports = wmbi.getPorts();
        GattListener[] wmpArr = new GattListener[ports.length];
        for (int i = 0; i < ports.length; i++) {
            InvocationHandler handler3 = ports[i];
            GattListener f = new GattListener(22);
            f.port = (WebMessagePortBoundaryInterface) MathUtil.castTo(WebMessagePortBoundaryInterface.class, handler3);
            wmpArr[i] = f;
        }
        WebMessage message;
        // When the array-buffer feature is supported, the payload type decides the message: 0
        // gives a string message, 1 gives an array-buffer message, and any other type leaves
        // message null, so the delegate is never called. Without the feature, only the string data
        // is read.
        if (FeatureSupport.arrayBufferFeature.isSupported()) {
            WebMessagePayloadBoundaryInterface wmpbi = (WebMessagePayloadBoundaryInterface) MathUtil.castTo(WebMessagePayloadBoundaryInterface.class, wmbi.getMessagePayload());
            int type = wmpbi.getType();
            if (type != 0) {
                if (type == 1) {
                    message = new WebMessage(wmpbi.getAsArrayBuffer());
                } else {
                    message = null;
                }
            } else {
                message = new WebMessage(wmpbi.getAsString());
            }
        } else {
            message = new WebMessage(wmbi.getData());
        }
        if (message != null) {
            JsReplyProxyBoundaryInterface jrpbi = (JsReplyProxyBoundaryInterface) MathUtil.castTo(JsReplyProxyBoundaryInterface.class, handler2);
            // The reply proxy comes from getOrCreatePeer, and the lambda supplies a new
            // JsReplyProxy around the boundary interface whenever one has to be created.
            JsReplyProxy orCreatePeer = (JsReplyProxy) jrpbi.getOrCreatePeer(() -> new JsReplyProxy(jrpbi));
            ((PasskeyWebListener) this.delegate).onPostMessage(webView, message, uri, z, orCreatePeer);
        }
    }

    /**
     * Appends a class header to the StringBuilder passed as obj, in this order: annotations,
     * context receivers, visibility, modality, modifiers, the kind keyword, the name, type
     * parameters, primary constructor, supertypes and the where clause. Under kind 8 it appends
     * nothing and returns null; otherwise it returns Unit.INSTANCE.
     */
    public Object renderClassDescriptor(TypeDescriptor na, Object obj) {
        boolean z;
        switch (this.kind) {
            case 8:
                return null;
            default:
                StringBuilder sb = (StringBuilder) obj;
                DescriptorRenderer b1 = (DescriptorRenderer) this.delegate;
                RendererOptions a = b1.options;
                // z marks an enum entry. An enum entry skips visibility and also everything after
                // its name: type parameters, constructor, supertypes and the where clause.
                if (na.getKind() == ClassKind.ENUM_ENTRY) {
                    z = true;
                } else {
                    z = false;
                }
                // When the renderer starts from the name, every prefix up to and including the
                // kind keyword is left out.
                if (!b1.startFromName()) {
                    b1.renderAnnotations(sb, na, null);
                    List contextReceivers = na.getContextReceivers();
                    b1.renderContextReceivers(sb, contextReceivers);
                    if (!z) {
                        ClassHolder visibility = na.getVisibility();
                        b1.renderVisibility(visibility, sb);
                    }
                    // Modality is omitted for an abstract interface and for a final singleton
                    // kind; for example, an interface whose modality is ABSTRACT prints no
                    // modality word. In all other cases renderModality also receives the
                    // descriptor's implicit modality.
                    if ((na.getKind() != ClassKind.INTERFACE || na.getModality() != Modality.ABSTRACT) && (!na.getKind().isSingleton() || na.getModality() != Modality.FINAL)) {
                        Modality modality = na.getModality();
                        b1.renderModality(modality, sb, DescriptorRenderer.implicitModality(na));
                    }
                    b1.renderMemberModifiers(na, sb);
                    // Each of these five modifiers is printed only if it is in the renderer's
                    // modifier set and the descriptor actually has that property.
                    b1.renderModifier(sb, b1.getModifiers().contains(ParameterName.INNER) && na.isInner(), "inner");
                    b1.renderModifier(sb, b1.getModifiers().contains(ParameterName.DATA) && na.isData(), "data");
                    b1.renderModifier(sb, b1.getModifiers().contains(ParameterName.INLINE) && na.isInline(), "inline");
                    b1.renderModifier(sb, b1.getModifiers().contains(ParameterName.VALUE) && na.isValue(), "value");
                    b1.renderModifier(sb, b1.getModifiers().contains(ParameterName.FUN) && na.isFun(), "fun");
                    // A companion object prints "companion object" in place of its kind keyword.
                    if (na.isCompanionObject()) {
                        sb.append(b1.renderKeyword("companion object"));
                    } else {
                        switch (na.getKind()) {
                            case CLASS:
                                sb.append(b1.renderKeyword("class"));
                                break;
                            case INTERFACE:
                                sb.append(b1.renderKeyword("interface"));
                                break;
                            case ENUM_CLASS:
                                sb.append(b1.renderKeyword("enum class"));
                                break;
                            case OBJECT:
                                sb.append(b1.renderKeyword("object"));
                                break;
                            case ANNOTATION_CLASS:
                                sb.append(b1.renderKeyword("annotation class"));
                                break;
                            case ENUM_ENTRY:
                                sb.append(b1.renderKeyword("enum entry"));
                                break;
                            default:
                                // For any other kind, control passes to
                                // ObjectFactory.throwNoWhenBranch, after which the method returns
                                // null with the header only partly written.
                                ObjectFactory.throwNoWhenBranch();
                                return null;
                        }
                    }
                }
                // A non-companion class gets a space, unless rendering starts from the name,
                // followed by its name. For a companion with the default name in class Foo, with
                // the owner shown and verbose mode off, the output is "companion object of Foo"
                // and the name itself is dropped.
                if (!DescriptorUtils.isCompanionObject(na)) {
                    if (!b1.startFromName()) {
                        DescriptorRenderer.renderSpaceIfNeeded(sb);
                    }
                    b1.renderName(na, sb, true);
                } else {
                    if ((Boolean) a.showCompanionObjectOwner.value) {
                        // When rendering starts from the name, the keyword was never printed
                        // above, so it is added here before the owner.
                        if (b1.startFromName()) {
                            sb.append("companion object");
                        }
                        DescriptorRenderer.renderSpaceIfNeeded(sb);
                        ClassifierDescriptor owner = na.getContainingClassifier();
                        if (owner != null) {
                            sb.append("of ");
                            Name name = owner.getName();
                            sb.append(b1.formatName(name, false));
                        }
                    }
                    // The companion's own name is printed only in verbose mode or when it differs
                    // from the default companion name.
                    if (b1.isVerbose() || !StringUtils3.areEqual(na.getName(), SpecialNames.defaultCompanionName)) {
                        if (!b1.startFromName()) {
                            DescriptorRenderer.renderSpaceIfNeeded(sb);
                        }
                        Name name2 = na.getName();
                        sb.append(b1.formatName(name2, true));
                    }
                }
                if (!z) {
                    List list1 = na.getDeclaredTypeParameters();
                    b1.renderTypeParameters(list1, sb, false);
                    b1.renderCapturedTypeParameters(na, sb);
                    // Singleton kinds never show a primary constructor. Other kinds show it only
                    // when renderPrimaryConstructor is on and a constructor exists, as a space,
                    // then annotations, visibility, "constructor" and the value parameters.
                    if (!na.getKind().isSingleton()) {
                        if ((Boolean) a.renderPrimaryConstructor.value) {
                            ClassConstructorDescriptor qs = na.getUnsubstitutedPrimaryConstructor();
                            if (qs != null) {
                                sb.append(" ");
                                b1.renderAnnotations(sb, qs, null);
                                ClassHolder visibility = qs.getVisibility();
                                b1.renderVisibility(visibility, sb);
                                sb.append(b1.renderKeyword("constructor"));
                                List listG = qs.getValueParameters();
                                b1.renderValueParameters(listG, qs.hasSynthesizedParameterNames(), sb);
                            }
                        }
                    }
                    // Supertypes are skipped when the option hides them, for the Nothing type,
                    // when there are none, or when the single supertype is the default bound. For
                    // example, a class whose only supertype is that default bound prints no ": "
                    // part. Otherwise each supertype is joined with ", " through Action3(b1, 4).
                    if (!(Boolean) a.hideSuperTypes.value && !BuiltIns.isNothing(na.getDefaultType())) {
                        Collection supertypes = na.getTypeConstructor().getSupertypes();
                        if (!supertypes.isEmpty() && (supertypes.size() != 1 || !BuiltIns.isDefaultBound((KotlinType) supertypes.iterator().next()))) {
                            DescriptorRenderer.renderSpaceIfNeeded(sb);
                            sb.append(": ");
                            CollectionUtils.joinTo(supertypes, sb, ", ", null, null, new Action3(b1, 4), 60);
                        }
                    }
                    // The where clause uses the same declared type parameters as the header, so
                    // the constraints match the parameters printed above.
                    b1.renderWhereSuffix(sb, list1);
                }
                return Unit.INSTANCE;
        }
    }

    /**
     * Under kind 8 a constructor is handed to renderFunction and treated like a function.
     * Otherwise its text goes into the StringBuilder and Unit.INSTANCE is returned.
     */
    public Object renderConstructor(ClassConstructorDescriptor qs, Object obj) {
        switch (this.kind) {
            case 8:
                return renderFunction(qs, obj);
            default:
                boolean visibilityRendered;
                boolean z = qs.isPrimary;
                StringBuilder sb = (StringBuilder) obj;
                DescriptorRenderer b1 = (DescriptorRenderer) this.delegate;
                b1.renderAnnotations(sb, qs, null);
                RendererOptions a = b1.options;
                // Visibility is skipped only for constructors of sealed classes, and only when
                // renderSealedConstructorVisibility is off. The boolean that renderVisibility
                // returns is kept in visibilityRendered to decide on the keyword below.
                if ((Boolean) a.renderSealedConstructorVisibility.value || qs.getConstructedClass().getModality() != Modality.SEALED) {
                    ClassHolder visibility = qs.getVisibility();
                    visibilityRendered = b1.renderVisibility(visibility, sb);
                } else {
                    visibilityRendered = false;
                }
                b1.renderMemberKind(qs, sb);
                // The "constructor" keyword is printed when the option forces it, for any
                // secondary constructor, or when visibility was written. For example, a primary
                // constructor with no visibility written and the option off prints no keyword.
                boolean keywordRendered = (Boolean) a.alwaysRenderConstructorKeyword.value || !z || visibilityRendered;
                if (keywordRendered) {
                    sb.append(b1.renderKeyword("constructor"));
                }
                TypeDescriptor na = qs.getContainingDeclaration();
                if ((Boolean) a.renderConstructorOwnerName.value) {
                    // The separating space is added only if the keyword was written, so the owner
                    // name never follows a bare space.
                    if (keywordRendered) {
                        sb.append(" ");
                    }
                    b1.renderName(na, sb, true);
                    b1.renderTypeParameters(qs.getTypeParameters(), sb, false);
                }
                List listG = qs.getValueParameters();
                b1.renderValueParameters(listG, qs.hasSynthesizedParameterNames(), sb);
                // For a secondary constructor with delegation rendering on, the primary
                // constructor's parameters that have no default value and are not varargs are
                // listed as " : this(...)". For a primary (a, b = 0, vararg c), only a is listed.
                // If every parameter has a default value or is a vararg, nothing is added.
                if ((Boolean) a.renderConstructorDelegation.value && !z) {
                    ConstructorDescriptor primaryConstructor = na.getUnsubstitutedPrimaryConstructor();
                    if (primaryConstructor != null) {
                        List parameters = primaryConstructor.getValueParameters();
                        ArrayList list = new ArrayList<>();
                        for (Object obj2 : parameters) {
                            PropertyDescriptorCopy parameter = (PropertyDescriptorCopy) obj2;
                            if (!parameter.declaresDefaultValue() && parameter.varargElementType == null) {
                                list.add(obj2);
                            }
                        }
                        if (!list.isEmpty()) {
                            sb.append(" : ");
                            sb.append(b1.renderKeyword("this"));
                            sb.append(CollectionUtils.joinToString(list, ", ", "(", ")", ValueParameterRenderer.instance, 24));
                        }
                    }
                }
                // The where clause belongs with the owner name, so it is written only when that
                // name and its type parameters were written.
                if ((Boolean) a.renderConstructorOwnerName.value) {
                    b1.renderWhereSuffix(sb, qs.getTypeParameters());
                }
                return Unit.INSTANCE;
        }
    }

    /**
     * Under kind 8 the descriptor is wrapped in a FunctionImpl for the delegate container, and
     * that object is returned. Other kinds append the function text and return Unit.INSTANCE.
     */
    public Object renderFunction(FunctionDescriptor a, Object obj) {
        switch (this.kind) {
            case 8:
                return new FunctionImpl((DeclarationContainer) this.delegate, a);
            default:
                renderFunctionBody(a, (StringBuilder) obj);
                return Unit.INSTANCE;
        }
    }

    /**
     * Writes a function signature to sb. Unless rendering starts from the name, it first writes
     * the modifiers (when skipModifiers is off), then "fun", the type parameters and the extension
     * receiver. It then writes the name, value parameters, receiver-after-name part, the return
     * type as the options allow, and the where clause. renderPrefixed also calls this for
     * accessors under the DEBUG policy.
     */
    public void renderFunctionBody(FunctionDescriptor a, StringBuilder sb) {
        DescriptorRenderer b = (DescriptorRenderer) this.delegate;
        RendererOptions rendererOptions = b.options;
        if (!b.startFromName()) {
            if (!(Boolean) rendererOptions.skipModifiers.value) {
                b.renderAnnotations(sb, a, null);
                List contextReceivers = a.getContextReceiverParameters();
                b.renderContextReceivers(sb, contextReceivers);
                ClassHolder visibility = a.getVisibility();
                b.renderVisibility(visibility, sb);
                b.renderModalityForCallable(a, sb);
                if ((Boolean) rendererOptions.renderFunctionModifiers.value) {
                    b.renderMemberModifiers(a, sb);
                }
                b.renderOverride(a, sb);
                if ((Boolean) rendererOptions.renderFunctionModifiers.value) {
                    // A modifier is shown when no overridden function has it, or when modifiers are always rendered.
                    boolean operator = false;
                    // Suppose an operator function overrides another operator function. It gets
                    // operator = alwaysRenderModifiers, so with that option off, "operator" is not
                    // printed. An operator function that overrides no operator prints it.
                    if (a.isOperator()) {
                        operator = true;
                        for (Object overridden : a.getOverriddenDescriptors()) {
                            if (((FunctionDescriptor) overridden).isOperator()) {
                                operator = (Boolean) rendererOptions.alwaysRenderModifiers.value;
                                break;
                            }
                        }
                    }
                    boolean infix = false;
                    if (a.isInfix()) {
                        infix = true;
                        for (Object overridden : a.getOverriddenDescriptors()) {
                            if (((FunctionDescriptor) overridden).isInfix()) {
                                infix = (Boolean) rendererOptions.alwaysRenderModifiers.value;
                                break;
                            }
                        }
                    }
                    // The modifiers print in this order: tailrec, suspend, inline, infix,
                    // operator. When renderFunctionModifiers is off, only suspend is kept.
                    b.renderModifier(sb, a.isTailrec(), "tailrec");
                    b.renderModifier(sb, a.isSuspend(), "suspend");
                    b.renderModifier(sb, a.isInline(), "inline");
                    b.renderModifier(sb, infix, "infix");
                    b.renderModifier(sb, operator, "operator");
                } else {
                    b.renderModifier(sb, a.isSuspend(), "suspend");
                }
                b.renderMemberKind(a, sb);
                // Verbose mode adds inline comment markers for the two kinds of hidden function
                // before the keyword.
                if (b.isVerbose()) {
                    if (a.isHiddenToOvercomeSignatureClash()) {
                        sb.append("/*isHiddenToOvercomeSignatureClash*/ ");
                    }
                    if (a.isHiddenForResolutionEverywhereBesideSupercalls()) {
                        sb.append("/*isHiddenForResolutionEverywhereBesideSupercalls*/ ");
                    }
                }
            }
            sb.append(b.renderKeyword("fun"));
            sb.append(" ");
            List typeParameters2 = a.getTypeParameters();
            b.renderTypeParameters(typeParameters2, sb, true);
            // An extension receiver prints as its annotations with the RECEIVER use-site target,
            // then its type for receiver position, then a dot before the name.
            ReceiverParameter receiver = a.getExtensionReceiverParameter();
            if (receiver != null) {
                b.renderAnnotations(sb, receiver, UseSiteTarget.RECEIVER);
                KotlinType type = receiver.getType();
                sb.append(b.renderTypeForReceiver(type));
                sb.append(".");
            }
        }
        b.renderName(a, sb, true);
        List valueParameters = a.getValueParameters();
        b.renderValueParameters(valueParameters, a.hasSynthesizedParameterNames(), sb);
        b.renderReceiverAfterName(a, sb);
        KotlinType returnType = a.getReturnType();
        // withoutReturnType drops the return type entirely. With renderUnitReturnType off and a
        // known type, a Unit return is left out; in every other case ": " is printed followed by
        // the type, or "[NULL]" when the type is null. For example, fun f(): Unit with the option
        // off renders without ": Unit", while a null return type with the option off still prints
        // ": [NULL]".
        if (!(Boolean) rendererOptions.withoutReturnType.value) {
            if (!(Boolean) rendererOptions.renderUnitReturnType.value && returnType != null) {
                Name name = BuiltIns.builtInName;
                if (!BuiltIns.isTypeConstructorFor(returnType, StandardFqNames.unit)) {
                    sb.append(": ");
                    sb.append(returnType == null ? "[NULL]" : b.renderType(returnType));
                }
            } else {
                sb.append(": ");
                sb.append(returnType == null ? "[NULL]" : b.renderType(returnType));
            }
        }
        List typeParameters3 = a.getTypeParameters();
        b.renderWhereSuffix(sb, typeParameters3);
    }

    /**
     * Renders a property accessor according to the renderer's propertyAccessorPolicy. PRETTY
     * writes the member modifiers, then str plus " for ", then the owning property; for example,
     * "getter" gives "getter for " followed by the property text. DEBUG writes the accessor like a
     * function through renderFunctionBody, and any other policy writes nothing.
     */
    public void renderPrefixed(PropertyGetter hx, StringBuilder sb, String str) {
        DescriptorRenderer b = (DescriptorRenderer) this.delegate;
        OptionValue optionValue = b.options.propertyAccessorPolicy;
        ParameterNameRenderingPolicy parameterNameRenderingPolicy = (ParameterNameRenderingPolicy) optionValue.value;
        switch (parameterNameRenderingPolicy) {
            case PRETTY:
                {
                    b.renderMemberModifiers(hx, sb);
                    sb.append(str.concat(" for "));
                    VariableDescriptor property = hx.getCorrespondingProperty();
                    DescriptorRenderer.renderProperty(b, property, sb);
                    return;
                }
            case DEBUG:
                renderFunctionBody(hx, sb);
                return;
            default:
                return;
        }
    }

    /**
     * Under kind 8, a property object is chosen by mutability and by receiver count, where a
     * dispatch receiver and an extension receiver each count as one. For example, a var with only
     * an extension receiver gives MutablePropertyImpl1, and a val with both receivers gives
     * PropertyImpl2. Other kinds append the property text and return Unit.INSTANCE.
     */
    public Object renderProperty(PropertyDescriptor nx, Object obj) {
        switch (this.kind) {
            case 8:
                {
                    DeclarationContainer container = (DeclarationContainer) this.delegate;
                    int receiverCount = (nx.dispatchReceiverParameter != null ? 1 : 0) + (nx.extensionReceiverParameter != null ? 1 : 0);
                    if (nx.isVar) {
                        if (receiverCount == 0) {
                            return new MutablePropertyImpl0(container, nx);
                        }
                        if (receiverCount == 1) {
                            return new MutablePropertyImpl1(container, nx);
                        }
                        if (receiverCount == 2) {
                            return new MutablePropertyImpl2(container, nx);
                        }
                    } else {
                        if (receiverCount == 0) {
                            return new PropertyImpl0(container, nx);
                        }
                        if (receiverCount == 1) {
                            return new PropertyImpl1(container, nx);
                        }
                        if (receiverCount == 2) {
                            return new PropertyImpl2(container, nx);
                        }
                    }
                    ReflectionErrors.fail(nx, "Unsupported property: ");
                    return null;
                }
            default:
                {
                    StringBuilder sb = (StringBuilder) obj;
                    DescriptorRenderer.renderProperty((DescriptorRenderer) this.delegate, nx, sb);
                    return Unit.INSTANCE;
                }
        }
    }

    /**
     * Like every other ConfigBuilder3 method here except build, this returns this without reading
     * any argument, so a call chain always yields the same builder.
     */
    @Override
    public ConfigBuilder3 reset() {
        return this;
    }

    /**
     * First tries the matrix as read. On a format or checksum failure, it tries once more with the
     * matrix read as a mirror image and tags a successful result with MirroredMetadata. If the
     * retry also fails, the exception from the first attempt is rethrown, not the one from the
     * retry.
     */
    public DecodeResult decodeQrCode(BitMatrix matrix, Map map) throws FormatException, ChecksumException {
        MatrixParser parser = new MatrixParser(matrix);
        FormatException formatError = null;
        ChecksumException checksumError = null;
        try {
            return decodeBitMatrix(parser, map);
        } catch (FormatException e) {
            formatError = e;
        } catch (ChecksumException e) {
            checksumError = e;
        }
        // Retry with the matrix read as its mirror image.
        try {
            // The parser is remasked and its stored version and format are cleared, so with mirror
            // set, both are read again from the mirrored reading.
            parser.remask();
            parser.parsedVersion = null;
            parser.parsedFormatInfo = null;
            parser.mirror = true;
            parser.readVersion();
            parser.readFormatInformation();
            BitMatrix mirrored = (BitMatrix) parser.bitMatrix;
            // Transposes the matrix in place. For each pair x<y whose two cells differ, both cells
            // are flipped, which swaps them; for example, (0,3) set and (3,0) clear become clear
            // and set. Pairs that are equal are left alone.
            int x = 0;
            while (x < mirrored.width) {
                int next = x + 1;
                for (int y = next; y < mirrored.height; y++) {
                    if (mirrored.get(x, y) != mirrored.get(y, x)) {
                        mirrored.flip(y, x);
                        mirrored.flip(x, y);
                    }
                }
                x = next;
            }
            DecodeResult result = decodeBitMatrix(parser, map);
            result.other = new MirroredMetadata();
            return result;
        } catch (FormatException | ChecksumException e) {
            if (formatError != null) {
                throw formatError;
            }
            throw checksumError;
        }
    }

    /**
     * Reads the version and format, removes the data mask and collects codewords around the
     * function patterns. It then regroups the codewords into error-correction blocks, corrects
     * each block with the delegate Reed-Solomon decoder and parses the data bits into text and
     * byte segments. It throws FormatException for malformed data and ChecksumException for
     * uncorrectable blocks. If the codeword count disagrees with the version read first, it calls
     * ErrorLogger.report and returns null.
     */
    public DecodeResult decodeBitMatrix(MatrixParser parser, Map map) throws FormatException, ChecksumException {
        QrVersion version = parser.readVersion();
        ErrorCorrectionLevel ecLevel = parser.readFormatInformation().errorCorrectionLevel;
        FormatInformation formatInfo = parser.readFormatInformation();
        QrVersion currentVersion = parser.readVersion();
        // The format's data mask index selects the DataMask constant. Unmasking works in place on
        // the parser's matrix, whose side length is dimension.
        DataMask dataMask = DataMask.values()[formatInfo.dataMask];
        BitMatrix bits = (BitMatrix) parser.bitMatrix;
        int dimension = bits.height;
        dataMask.unmaskBitMatrix(bits, dimension);
        // The side length is 4 per version plus 17; for example, version 1 gives 21 and version 7
        // gives 45.
        int size = currentVersion.versionNumber * 4;
        int patternDimension = size + 17;
        int totalCodewords = currentVersion.totalCodewords;
        // Marks the function patterns, which hold no data bits.
        BitMatrix functionPattern = new BitMatrix(patternDimension, patternDimension);
        // Three corner blocks are reserved: 9x9 at the top left, 8 wide by 9 high at the top
        // right, and 9 wide by 8 high at the bottom left. For version 1, edge is 13, so the
        // top-right block spans columns 13 to 20.
        functionPattern.setRegion(0, 0, 9, 9);
        int edge = size + 9;
        functionPattern.setRegion(edge, 0, 8, 9);
        functionPattern.setRegion(0, edge, 9, 8);
        int[] centers = currentVersion.alignmentPatternCenters;
        int max = centers.length;
        // Alignment areas are 5x5 squares centred on each pair of centres. The pairs first/first,
        // first/last and last/first are skipped because they fall on the corner blocks.
        for (int x = 0; x < max; x++) {
            int top = centers[x] - 2;
            for (int y = 0; y < max; y++) {
                if ((x != 0 || y != 0 && y != max - 1) && (x != max - 1 || y != 0)) {
                    functionPattern.setRegion(centers[y] - 2, top, 5, 5);
                }
            }
        }
        // Reserves column 6 below the top-left block and row 6 to its right, each size cells long.
        functionPattern.setRegion(6, 9, 1, size);
        functionPattern.setRegion(9, 6, size, 1);
        // Versions above 6 also reserve a 3-wide by 6-high block and a 6-wide by 3-high block
        // beside the top-right and bottom-left corners, starting at size + 6.
        if (currentVersion.versionNumber > 6) {
            int start = size + 6;
            functionPattern.setRegion(start, 0, 3, 6);
            functionPattern.setRegion(0, start, 6, 3);
        }
        byte[] codewords = new byte[totalCodewords];
        int column;
        int last = column = dimension - 1;
        boolean readingUp = true;
        int resultOffset = 0;
        int bitsRead = 0;
        int currentByte = 0;
        // Reads the codewords in two-column strips, alternating direction.
        for (; column > 0; column -= 2) {
            // When a strip would start at column 6, it shifts one column left, and every strip
            // after it is then one column further left as well.
            if (column == 6) {
                column--;
            }
            for (int count = 0; count < dimension; count++) {
                // The direction alternates per strip, starting upward from the bottom row. Within
                // each row the right column is read before the left.
                int row = readingUp ? last - count : count;
                for (int col = 0; col < 2; col++) {
                    int x = column - col;
                    // Bits are packed most-significant first. Each new bit shifts currentByte
                    // left, and every eighth bit completes a codeword.
                    if (!functionPattern.get(x, row)) {
                        bitsRead++;
                        currentByte <<= 1;
                        if (bits.get(x, row)) {
                            currentByte |= 1;
                        }
                        if (bitsRead == 8) {
                            codewords[resultOffset] = (byte) currentByte;
                            resultOffset++;
                            bitsRead = 0;
                            currentByte = 0;
                        }
                    }
                }
            }
            readingUp ^= true;
        }
        // The data modules must fill exactly totalCodewords whole codewords; any other count is a
        // format error.
        if (resultOffset != totalCodewords) {
            throw FormatException.getFormatInstance();
        }
        // Blocks are built only when the count matches the version read first. The ecBlocks entry
        // for the error-correction level describes block groups, each with ecCodewords correction
        // bytes per block.
        if (totalCodewords == version.totalCodewords) {
            EcBlocks ecBlocks = version.ecBlocks[ecLevel.ordinal()];
            EcBlock[] blockArray = (EcBlock[]) ecBlocks.blocks;
            int ecCodewords = ecBlocks.ecCodewordsPerBlock;
            int totalBlocks = 0;
            for (EcBlock block : blockArray) {
                totalBlocks += block.count;
            }
            DataBlock[] dataBlocks = new DataBlock[totalBlocks];
            int numResultBlocks = 0;
            for (EcBlock block : blockArray) {
                int i = 0;
                while (i < block.count) {
                    int dataCodewords = block.dataCodewords;
                    byte[] blockBytes = new byte[ecCodewords + dataCodewords];
                    dataBlocks[numResultBlocks] = new DataBlock(dataCodewords, blockBytes);
                    i++;
                    numResultBlocks++;
                }
            }
            int shorterLength = ((byte[]) dataBlocks[0].codewords).length;
            int longerStart;
            // Finds where the longer blocks begin by scanning back from the last block to the last
            // block of the shorter length and then stepping one past it. For example, block
            // lengths 15,15,16,16 give longerStart 2. If all blocks are the same length,
            // longerStart ends at totalBlocks and there are no longer blocks.
            for (longerStart = totalBlocks - 1; longerStart >= 0 && ((byte[]) dataBlocks[longerStart].codewords).length != shorterLength; longerStart--) {}
            longerStart++;
            int dataLength = shorterLength - ecCodewords;
            int rawOffset = 0;
            // Codewords are interleaved: each round hands the next byte to each block in turn, so
            // the i-th data byte of every block comes before the (i+1)-th of any block.
            for (int i = 0; i < dataLength; i++) {
                int j = 0;
                while (j < numResultBlocks) {
                    ((byte[]) dataBlocks[j].codewords)[i] = codewords[rawOffset];
                    j++;
                    rawOffset++;
                }
            }
            // The longer blocks then receive their one extra data byte, at index dataLength.
            int longer = longerStart;
            while (longer < numResultBlocks) {
                ((byte[]) dataBlocks[longer].codewords)[dataLength] = codewords[rawOffset];
                longer++;
                rawOffset++;
            }
            // maxLength is the shorter length, taken from block 0. The correction bytes are filled
            // from dataLength up to maxLength, with the index shifted by one in the longer blocks.
            // For example, with 13 data and 2 correction bytes in a 15-byte block, a 16-byte block
            // stores its correction bytes at 14 and 15.
            int maxLength = ((byte[]) dataBlocks[0].codewords).length;
            for (; dataLength < maxLength; dataLength++) {
                int j = 0;
                while (j < numResultBlocks) {
                    int offset = j < longerStart ? dataLength : dataLength + 1;
                    ((byte[]) dataBlocks[j].codewords)[offset] = codewords[rawOffset];
                    j++;
                    rawOffset++;
                }
            }
            // totalBytes sums only the data codewords, so correction bytes never reach
            // resultBytes.
            int totalBytes = 0;
            for (int i = 0; i < totalBlocks; i++) {
                totalBytes += dataBlocks[i].numDataCodewords;
            }
            byte[] resultBytes = new byte[totalBytes];
            int bytesOffset = 0;
            for (int i = 0; i < totalBlocks; i++) {
                DataBlock dataBlock = dataBlocks[i];
                byte[] blockCodewords = (byte[]) dataBlock.codewords;
                int numDataCodewords = dataBlock.numDataCodewords;
                int length = blockCodewords.length;
                int[] codewordInts = new int[length];
                // Masking with 0xff keeps byte values 128 to 255 from turning negative as ints
                // during correction.
                for (int j = 0; j < length; j++) {
                    codewordInts[j] = blockCodewords[j] & 0xff;
                }
                // The delegate decoder corrects codewordInts, given the number of correction
                // bytes, and the corrected data bytes are then copied back. A failure becomes a
                // ChecksumException, which decodeQrCode answers with the mirror retry.
                try {
                    ((ReceiptBuilderHelper) this.delegate).decode(codewordInts, blockCodewords.length - numDataCodewords);
                } catch (ReedSolomonException e) {
                    throw ChecksumException.getChecksumInstance();
                }
                for (int j = 0; j < numDataCodewords; j++) {
                    blockCodewords[j] = (byte) codewordInts[j];
                }
                int j = 0;
                while (j < numDataCodewords) {
                    resultBytes[bytesOffset] = blockCodewords[j];
                    j++;
                    bytesOffset++;
                }
            }
            // Parsing reads 4-bit mode indicators until it meets a terminator or fewer than 4 bits
            // remain. Modes that only set state (FNC1, structured append, ECI, Hanzi) continue the
            // loop directly.
            BitReader bitReader = new BitReader(resultBytes);
            StringBuilder builder = new StringBuilder(50);
            ArrayList byteSegments = new ArrayList<>(1);
            int saSequence = -1;
            int saParity = -1;
            boolean fc1InEffect = false;
            boolean hasFnc1First = false;
            boolean hasFnc1Second = false;
            CharacterSetEci currentEci = null;
            int symbologyModifier;
            try {
                Mode mode;
                do {
                    mode = bitReader.available() < 4 ? Mode.TERMINATOR : Mode.forBits(bitReader.readBits(4));
                    switch (mode) {
                        case TERMINATOR:
                            break;
                        case FNC1_FIRST_POSITION:
                            symbologyModifier = 4;
                            fc1InEffect = true;
                            hasFnc1First = true;
                            continue;
                        case FNC1_SECOND_POSITION:
                            symbologyModifier = 4;
                            fc1InEffect = true;
                            hasFnc1Second = true;
                            continue;
                        case STRUCTURED_APPEND:
                            symbologyModifier = 4;
                            // Structured append needs 16 more bits: an 8-bit sequence value
                            // followed by an 8-bit parity value.
                            if (bitReader.available() < 16) {
                                throw FormatException.getFormatInstance();
                            }
                            saSequence = bitReader.readBits(8);
                            saParity = bitReader.readBits(8);
                            continue;
                        case ECI:
                            {
                                symbologyModifier = 4;
                                int firstByte = bitReader.readBits(8);
                                int eciValue;
                                // The leading bits choose the ECI width. A prefix of 0 gives 7
                                // bits, 10 gives 14 bits using the next byte, and 110 gives 21
                                // bits using the next two bytes. For example, 0x81 followed by
                                // 0x02 gives (1<<8)|2 = 258. Any other prefix, or a value with no
                                // known character set, is a format error.
                                if ((firstByte & 0x80) == 0) {
                                    eciValue = firstByte & 0x7f;
                                } else if ((firstByte & 0xc0) == 128) {
                                    eciValue = (firstByte & 0x3f) << 8 | bitReader.readBits(8);
                                } else {
                                    if ((firstByte & 0xe0) != 192) {
                                        throw FormatException.getFormatInstance();
                                    }
                                    eciValue = bitReader.readBits(16) | (firstByte & 0x1f) << 16;
                                }
                                currentEci = CharacterSetEci.getCharacterSetECIByValue(eciValue);
                                if (currentEci == null) {
                                    throw FormatException.getFormatInstance();
                                }
                                continue;
                            }
                        case HANZI:
                            {
                                symbologyModifier = 4;
                                // A Hanzi segment reads a 4-bit subset and a character count whose
                                // width depends on the version; only subset 1 is decoded into
                                // builder.
                                int subset = bitReader.readBits(4);
                                int countHanzi = bitReader.readBits(mode.getCharacterCountBits(version));
                                if (subset == 1) {
                                    StringUtils3.decodeHanziSegment(bitReader, builder, countHanzi);
                                }
                                continue;
                            }
                        default:
                            {
                                // All other modes read a character count whose width depends on
                                // the mode and version, then decode that many characters into
                                // builder. The current ECI and the hints map are used only for
                                // byte segments.
                                int count = bitReader.readBits(mode.getCharacterCountBits(version));
                                switch (mode) {
                                    case NUMERIC:
                                        StringUtils3.decodeNumericSegment(bitReader, builder, count);
                                        break;
                                    case ALPHANUMERIC:
                                        StringUtils3.decodeAlphanumericSegment(bitReader, builder, count, fc1InEffect);
                                        break;
                                    case BYTE:
                                        StringUtils3.decodeByteSegment(bitReader, builder, count, currentEci, byteSegments, map);
                                        break;
                                    case KANJI:
                                        {
                                            // Each Kanji character takes 13 bits, so count*13 bits
                                            // must be available. A 13-bit value is split into
                                            // value/192 as the high byte and value%192 as the low
                                            // byte, then an offset chosen by range is added. For
                                            // example, 0 gives 33088, stored as the bytes 0x81
                                            // 0x40 and decoded as Shift_JIS.
                                            if (count * 13 > bitReader.available()) {
                                                throw FormatException.getFormatInstance();
                                            }
                                            byte[] buffer = new byte[count * 2];
                                            int offset = 0;
                                            for (; count > 0; count--) {
                                                int twoBytes = bitReader.readBits(13);
                                                int high = twoBytes / 192 << 8;
                                                int assembled = twoBytes % 192 | high;
                                                int value = assembled + (assembled < 7936 ? 33088 : 49472);
                                                buffer[offset] = (byte) (value >> 8);
                                                buffer[offset + 1] = (byte) value;
                                                offset += 2;
                                            }
                                            Charset charset = CharsetUtils.shiftJis;
                                            builder.append(new String(buffer, charset));
                                            break;
                                        }
                                    default:
                                        throw FormatException.getFormatInstance();
                                }
                                break;
                            }
                    }
                    symbologyModifier = 4;
                } while (mode != Mode.TERMINATOR);
            } catch (IllegalArgumentException e) {
                throw FormatException.getFormatInstance();
            }
            // Without ECI, the modifier is 3 for FNC1 first, 5 for FNC1 second and 1 otherwise.
            // With ECI and no FNC1 first, it is 6 for FNC1 second and 2 otherwise. With ECI and
            // FNC1 first, it keeps the 4 set during parsing.
            if (currentEci != null) {
                if (!hasFnc1First) {
                    symbologyModifier = hasFnc1Second ? 6 : 2;
                }
            } else {
                symbologyModifier = hasFnc1First ? 3 : hasFnc1Second ? 5 : 1;
            }
            String text = builder.toString();
            // Byte segments are passed as null when none were read, rather than as an empty list.
            ArrayList segments = byteSegments.isEmpty() ? null : byteSegments;
            String ecLevelName = ecLevel.toString();
            return new DecodeResult(resultBytes, text, segments, ecLevelName, saSequence, saParity, symbologyModifier);
        }
        ErrorLogger.report();
        return null;
    }

    /**
     * Settings version 3 goes through a SettingsHelper transform; any other version is logged and
     * falls back to DefaultTransform. A missing settings_version key makes getInt throw
     * JSONException before any transform is chosen.
     */
    public SettingsResult parseSettings(JSONObject object) throws JSONException {
        int i = object.getInt("settings_version");
        SettingsTransform transform;
        if (i != 3) {
            Log.e("FirebaseCrashlytics", "Could not determine SettingsJsonTransform for settings version " + i + ". Using default settings values.", null);
            transform = new DefaultTransform(6);
        } else {
            transform = new SettingsHelper(19);
        }
        return transform.buildFromJson((SettingsHelper) this.delegate, object);
    }

    /**
     * Clears the item's key and value before queueing it for reuse, so a pooled item holds no
     * references. The method is synchronized on this, so concurrent releases offer to the queue
     * one at a time.
     */
    public synchronized void release(PoolItem item) {
        item.key = null;
        item.value = null;
        ((ArrayDeque) this.delegate).offer(item);
    }

    @Override
    public ConfigBuilder3 withHeaders(ContainingDeclaration ck) {
        return this;
    }

    /**
     * Returns the delegate as the built function descriptor; none of the with-methods change it.
     */
    @Override
    public FunctionDescriptor build() {
        return (ReceiverFunction) this.delegate;
    }

    @Override
    public ConfigBuilder3 withItems(List list) {
        return this;
    }

    /**
     * Builds a ResourceLoader over the delegate Resources, wrapping the Uri-to-AssetFileDescriptor
     * loader that the factory supplies.
     */
    @Override
    public ModelLoader newCall(MultiModelLoaderFactory factory) {
        return new ResourceLoader((Resources) this.delegate, factory.build(Uri.class, AssetFileDescriptor.class));
    }

    @Override
    public ConfigBuilder3 withPolicy(ClassHolder co) {
        return this;
    }

    /**
     * Gives the left edge outside the decoration inset and the margin. For example, left 100 with
     * inset 8 and margin 4 gives 88.
     */
    @Override
    public int getLeftOffset(View view) {
        ViewGroup.MarginLayoutParams marginLayoutParams = (LayoutParams) view.getLayoutParams();
        return view.getLeft() - ((LayoutParams) view.getLayoutParams()).decorInsets.left - marginLayoutParams.leftMargin;
    }

    @Override
    public ConfigBuilder3 withDefaults() {
        return this;
    }

    @Override
    public ConfigBuilder3 withRetry() {
        return this;
    }

    @Override
    public int count() {
        return ((androidx.recyclerview.widget.e) this.delegate).D();
    }

    @Override
    public ConfigBuilder3 withCache() {
        return this;
    }

    @Override
    public ConfigBuilder3 withLimit(Annotations tu) {
        return this;
    }

    @Override
    public ConfigBuilder3 clearListeners() {
        return this;
    }

    @Override
    public ConfigBuilder3 withCodec(ReceiverParameter k) {
        return this;
    }

    @Override
    public int getRange() {
        androidx.recyclerview.widget.e layoutManager = (androidx.recyclerview.widget.e) this.delegate;
        return layoutManager.m - layoutManager.E();
    }

    @Override
    public ConfigBuilder3 withStrategy(Modality y) {
        return this;
    }

    @Override
    public ConfigBuilder3 clearStrategy() {
        return this;
    }

    @Override
    public ConfigBuilder3 withFilter(KotlinType as) {
        return this;
    }

    @Override
    public ConfigBuilder3 useDefaults() {
        return this;
    }

    @Override
    public ConfigBuilder3 withTimeout(ClassifierDescriptor zj) {
        return this;
    }

    @Override
    public void reset2() {
    }

    @Override
    public ConfigBuilder3 withSerializer(Name wc) {
        return this;
    }

    @Override
    public View getChildAt(int i) {
        return ((androidx.recyclerview.widget.e) this.delegate).t(i);
    }

    /**
     * Mirrors getLeftOffset for the right edge. For example, right 200 with inset 8 and margin 4
     * gives 212.
     */
    @Override
    public int getRightOffset(View view) {
        ViewGroup.MarginLayoutParams marginLayoutParams = (LayoutParams) view.getLayoutParams();
        return view.getRight() + ((LayoutParams) view.getLayoutParams()).decorInsets.right + marginLayoutParams.rightMargin;
    }

    /**
     * Forwards the bundle as event "_ae" with origin "clx" to the delegate's analytics. Nothing is
     * sent if that origin or that event name is in the excluded sets.
     */
    @Override
    public void logAppEvent(Bundle bundle) {
        SessionListenerHolder holder = (SessionListenerHolder) this.delegate;
        if (AnalyticsFilter.excludedOrigins.contains("clx") || AnalyticsFilter.excludedEvents.contains("_ae")) {
            return;
        }
        ParamList reservedParams = AnalyticsFilter.reservedParams;
        int size = reservedParams.size;
        int i = 0;
        // The scan stops at the first reserved key found, so i reaching size means the bundle
        // holds none of them.
        while (i < size && !bundle.containsKey((String) reservedParams.get(i))) {
            i++;
        }
        // Events carrying a reserved parameter are not forwarded.
        if (i < size) {
            return;
        }
        // The "_r" flag is written into the caller's own bundle, so the caller sees it after the
        // call.
        bundle.putLong("_r", 1L);
        ((SessionListener) holder).analytics.logEvent("clx", "_ae", bundle);
    }
}
