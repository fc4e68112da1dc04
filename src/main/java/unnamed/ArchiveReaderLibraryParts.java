package unnamed;

import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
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
 * (handing messages to a passkey web listener) and kotlin-reflect's descriptor renderer (classes,
 * constructors, functions, properties; the kind picks the role as in ArchiveReader) and its function copy builder
 * (ConfigBuilder3: every setter keeps the builder as it is, build gives the function back), and Glide's factory of
 * asset file descriptor loaders for resource ids (Converter). No app code calls it; kept out of the build.
 */
public class ArchiveReaderLibraryParts implements WebMessageListenerBoundaryInterface, ConfigBuilder3, Converter {
    public final Object delegate;
    public final int kind;

    public ArchiveReaderLibraryParts(Object delegate, int kind) {
        this.delegate = delegate;
        this.kind = kind;
    }

    @Override
    public String[] getSupportedFeatures() {
        return new String[]{"WEB_MESSAGE_LISTENER", "WEB_MESSAGE_ARRAY_BUFFER"};
    }

    /**
     * Wraps the ports and payload for the listener. With array buffers supported, type 0 is a
     * string and type 1 an array buffer. Any other type drops the message, and the listener is not
     * called.
     */
    @Override
    public void onPostMessage(
            WebView webView, InvocationHandler handler, Uri uri, boolean z, InvocationHandler handler2) {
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
            JsReplyProxy orCreatePeer = (JsReplyProxy) jrpbi.getOrCreatePeer(() -> new JsReplyProxy(jrpbi));
            ((PasskeyWebListener) this.delegate).onPostMessage(webView, message, uri, z, orCreatePeer);
        }
    }

    /**
     * Kind 8 returns null without rendering. Other kinds append a class declaration to obj, which
     * must be a StringBuilder.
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
                // Enum entries skip visibility, type parameters, the constructor and supertypes.
                if (na.getKind() == ClassKind.ENUM_ENTRY) {
                    z = true;
                } else {
                    z = false;
                }
                if (!b1.startFromName()) {
                    b1.renderAnnotations(sb, na, null);
                    List contextReceivers = na.getContextReceivers();
                    b1.renderContextReceivers(sb, contextReceivers);
                    if (!z) {
                        ClassHolder visibility = na.getVisibility();
                        b1.renderVisibility(visibility, sb);
                    }
                    // Modality is left out where it is implied: abstract interfaces and final
                    // singletons.
                    if ((na.getKind() != ClassKind.INTERFACE || na.getModality() != Modality.ABSTRACT) && (!na.getKind().isSingleton() || na.getModality() != Modality.FINAL)) {
                        Modality modality = na.getModality();
                        b1.renderModality(modality, sb, DescriptorRenderer.implicitModality(na));
                    }
                    b1.renderMemberModifiers(na, sb);
                    b1.renderModifier(sb, b1.getModifiers().contains(ParameterName.INNER) && na.isInner(), "inner");
                    b1.renderModifier(sb, b1.getModifiers().contains(ParameterName.DATA) && na.isData(), "data");
                    b1.renderModifier(sb, b1.getModifiers().contains(ParameterName.INLINE) && na.isInline(), "inline");
                    b1.renderModifier(sb, b1.getModifiers().contains(ParameterName.VALUE) && na.isValue(), "value");
                    b1.renderModifier(sb, b1.getModifiers().contains(ParameterName.FUN) && na.isFun(), "fun");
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
                                ObjectFactory.throwNoWhenBranch();
                                return null;
                        }
                    }
                }
                // For companion objects, the owner is shown only with showCompanionObjectOwner.
                // The name is shown when verbose or when it differs from the default companion
                // name.
                if (!DescriptorUtils.isCompanionObject(na)) {
                    if (!b1.startFromName()) {
                        DescriptorRenderer.renderSpaceIfNeeded(sb);
                    }
                    b1.renderName(na, sb, true);
                } else {
                    if ((Boolean) a.showCompanionObjectOwner.value) {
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
                    // Singletons never show a primary constructor.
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
                    if (!(Boolean) a.hideSuperTypes.value && !BuiltIns.isNothing(na.getDefaultType())) {
                        Collection supertypes = na.getTypeConstructor().getSupertypes();
                        // Supertypes are omitted when the only one is the default bound.
                        if (!supertypes.isEmpty() && (supertypes.size() != 1 || !BuiltIns.isDefaultBound((KotlinType) supertypes.iterator().next()))) {
                            DescriptorRenderer.renderSpaceIfNeeded(sb);
                            sb.append(": ");
                            CollectionUtils.joinTo(supertypes, sb, ", ", null, null, new Action3(b1, 4), 60);
                        }
                    }
                    b1.renderWhereSuffix(sb, list1);
                }
                return Unit.INSTANCE;
        }
    }

    /**
     * Kind 8 defers to renderFunction; other kinds append a constructor declaration.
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
                if ((Boolean) a.renderSealedConstructorVisibility.value || qs.getConstructedClass().getModality() != Modality.SEALED) {
                    ClassHolder visibility = qs.getVisibility();
                    visibilityRendered = b1.renderVisibility(visibility, sb);
                } else {
                    visibilityRendered = false;
                }
                b1.renderMemberKind(qs, sb);
                // The keyword is required for secondary constructors and whenever a visibility
                // precedes it.
                boolean keywordRendered = (Boolean) a.alwaysRenderConstructorKeyword.value || !z || visibilityRendered;
                if (keywordRendered) {
                    sb.append(b1.renderKeyword("constructor"));
                }
                TypeDescriptor na = qs.getContainingDeclaration();
                if ((Boolean) a.renderConstructorOwnerName.value) {
                    if (keywordRendered) {
                        sb.append(" ");
                    }
                    b1.renderName(na, sb, true);
                    b1.renderTypeParameters(qs.getTypeParameters(), sb, false);
                }
                List listG = qs.getValueParameters();
                b1.renderValueParameters(listG, qs.hasSynthesizedParameterNames(), sb);
                // For secondary constructors, shows a this(...) call listing the primary
                // constructor's parameters that have no default and are not vararg. Nothing is
                // shown when none qualify.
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
                if ((Boolean) a.renderConstructorOwnerName.value) {
                    b1.renderWhereSuffix(sb, qs.getTypeParameters());
                }
                return Unit.INSTANCE;
        }
    }

    /**
     * Kind 8 wraps the function over the delegate container; other kinds render it into obj.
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
     * Appends a function declaration. With startFromName, modifiers, the fun keyword, type
     * parameters and receiver are skipped, and output starts at the name.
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
                    b.renderModifier(sb, a.isTailrec(), "tailrec");
                    b.renderModifier(sb, a.isSuspend(), "suspend");
                    b.renderModifier(sb, a.isInline(), "inline");
                    b.renderModifier(sb, infix, "infix");
                    b.renderModifier(sb, operator, "operator");
                } else {
                    b.renderModifier(sb, a.isSuspend(), "suspend");
                }
                b.renderMemberKind(a, sb);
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
        // A Unit return type is omitted unless renderUnitReturnType is set.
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
     * PRETTY renders modifiers, then str and the property; DEBUG renders the full function; any
     * other policy renders nothing.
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
     * Kind 8 picks the implementation by receiver count, dispatch plus extension, from 0 to 2,
     * with the mutable variant for a var. Any other count fails.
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

    @Override
    public ConfigBuilder3 reset() {
        return this;
    }

    @Override
    public ConfigBuilder3 withHeaders(ContainingDeclaration ck) {
        return this;
    }

    @Override
    public ConfigBuilder3 withItems(List list) {
        return this;
    }

    @Override
    public ConfigBuilder3 withPolicy(ClassHolder co) {
        return this;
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
    public ConfigBuilder3 withSerializer(Name wc) {
        return this;
    }

    @Override
    public FunctionDescriptor build() {
        return (ReceiverFunction) this.delegate;
    }

    @Override
    public ModelLoader newCall(MultiModelLoaderFactory factory) {
        return new ResourceLoader((Resources) this.delegate, factory.build(Uri.class, AssetFileDescriptor.class));
    }
}
