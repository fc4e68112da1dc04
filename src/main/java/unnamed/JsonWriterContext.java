package unnamed;

import java.lang.annotation.Annotation;
import java.util.Iterator;

public final class JsonWriterContext {
    public final ContentUriSource writer;
    public final JsonFormat config;
    public final WriteMode mode;
    public final JsonWriterContext[] parentModes;
    public final FormatConfig classConfig;
    public String pendingDiscriminator;
    public String pendingTypeName;
    public boolean expectingKey;

    public JsonWriterContext(ContentUriSource writer, JsonFormat config, WriteMode mode, JsonWriterContext[] parentModes) {
        writer.getClass();
        this.writer = writer;
        this.config = config;
        this.mode = mode;
        this.parentModes = parentModes;
        this.classConfig = config.info;
        int ordinal = this.mode.ordinal();
        if (parentModes != null) {
            JsonWriterContext parent = parentModes[ordinal];
            if (parent != null || parent != this) {
                parentModes[ordinal] = this;
            }
        }
    }

    public final JsonWriterContext enter(SizeSource source) {
        source.getClass();
        JsonFormat config = this.config;
        WriteMode nextMode = ZipUtils.nextState(config, source);
        char c = nextMode.begin;
        ContentUriSource writer = this.writer;
        if (c != 0) {
            writer.appendChar(c);
            writer.enabled = true;
        }
        String discriminator = this.pendingDiscriminator;
        if (discriminator != null) {
            String typeName = this.pendingTypeName;
            if (typeName == null) {
                typeName = source.getTypeName();
            }
            writer.disable();
            writer.appendQuoted(discriminator);
            writer.appendChar(':');
            writeRaw(typeName);
            this.pendingDiscriminator = null;
            this.pendingTypeName = null;
        }
        if (this.mode == nextMode) {
            return this;
        }
        JsonWriterContext[] nextParents = this.parentModes;
        if (nextParents != null) {
            JsonWriterContext context = nextParents[nextMode.ordinal()];
            if (context != null) {
                return context;
            }
        }
        return new JsonWriterContext(writer, config, nextMode, nextParents);
    }

    public final void beforeElement(SizeSource source, int i) {
        source.getClass();
        int modeOrdinal = this.mode.ordinal();
        ContentUriSource writer = this.writer;
        switch (modeOrdinal) {
            case 1:
                if (!writer.enabled) {
                    writer.appendChar(',');
                }
                writer.disable();
                break;
            case 2:
                if (writer.enabled) {
                    this.expectingKey = true;
                    writer.disable();
                } else {
                    if (i % 2 == 0) {
                        writer.appendChar(',');
                        writer.disable();
                    } else {
                        writer.appendChar(':');
                        writer.reset();
                    }
                    this.expectingKey = i % 2 == 0;
                }
                break;
            case 3:
                if (i == 0) {
                    this.expectingKey = true;
                }
                if (i == 1) {
                    writer.appendChar(',');
                    writer.reset();
                    this.expectingKey = false;
                }
                break;
            default:
                if (!writer.enabled) {
                    writer.appendChar(',');
                }
                writer.disable();
                StringUtils2.verifyContext(this.config, source);
                writeRaw(source.elementName(i));
                writer.appendChar(':');
                writer.reset();
                break;
        }
    }

    public final void writeInt(int i) {
        if (this.expectingKey) {
            writeRaw(String.valueOf(i));
        } else {
            ((TextSink) this.writer.sink).write(String.valueOf((long) i));
        }
    }

    public final void writeLong(long j) {
        if (this.expectingKey) {
            writeRaw(String.valueOf(j));
        } else {
            ((TextSink) this.writer.sink).write(String.valueOf(j));
        }
    }

    public final void writeLongElement(SizeSource source, int i, long j) {
        source.getClass();
        beforeElement(source, i);
        writeLong(j);
    }

    public final void writeNull() {
        ContentUriSource writer = this.writer;
        writer.getClass();
        ((TextSink) writer.sink).write("null");
    }

    public final void encodeOptional(SizeSource source, int i, ElementSerializer serializer, Object obj) {
        source.getClass();
        serializer.getClass();
        if (obj == null && !this.classConfig.encodeNulls) {
            return;
        }
        source.getClass();
        serializer.getClass();
        beforeElement(source, i);
        if (serializer.sizeSource().isPrimitive()) {
            encodeWithDiscriminator(serializer, obj);
        } else if (obj == null) {
            writeNull();
        } else {
            encodeWithDiscriminator(serializer, obj);
        }
    }

    public final void encodeValue(SizeSource source, int i, ElementSerializer serializer, Object obj) {
        source.getClass();
        serializer.getClass();
        beforeElement(source, i);
        encodeWithDiscriminator(serializer, obj);
    }

    public final void encodeWithDiscriminator(ElementSerializer serializer, Object obj) {
        String discriminator;
        serializer.getClass();
        FormatConfig classInfo = this.config.info;
        classInfo.getClass();
        switch (classInfo.strategy) {
            case POLYMORPHIC:
                discriminator = null;
                break;
            case ALL_JSON_OBJECTS:
                ElementKind type = serializer.sizeSource().getType();
                if (StringUtils3.isSameAs(type, FontProvider.INSTANCE) || StringUtils3.isSameAs(type, TypefaceHolder.DEFAULT)) {
                    SizeSource source = serializer.sizeSource();
                    source.getClass();
                    Iterator it = source.getAnnotations().iterator();
                    while (true) {
                        if (it.hasNext()) {
                            Object next = it.next();
                            if (((Annotation) next) instanceof DiscriminatorAnnotation) {
                                DiscriminatorAnnotation discriminatorAnnotation = (DiscriminatorAnnotation) next;
                                discriminator = discriminatorAnnotation.discriminator();
                                break;
                            }
                        } else {
                            discriminator = classInfo.defaultDiscriminator;
                            break;
                        }
                    }
                } else {
                    discriminator = null;
                }
                break;
            case NONE:
                discriminator = null;
                break;
            default:
                ObjectFactory.throwNoWhenBranch();
                return;
        }
        if (discriminator != null) {
            String typeName = serializer.sizeSource().getTypeName();
            this.pendingDiscriminator = discriminator;
            this.pendingTypeName = typeName;
        }
        serializer.encode(this, obj);
    }

    public final void writeRaw(String str) {
        str.getClass();
        this.writer.appendQuoted(str);
    }

    public final void afterElement(SizeSource source) {
        source.getClass();
        WriteMode current = this.mode;
        if (current.end != '\u0000') {
            ContentUriSource writer = this.writer;
            writer.getClass();
            writer.enabled = false;
            writer.appendChar(current.end);
        }
    }

    public final boolean shouldEncodeDefault(SizeSource source) {
        this.classConfig.getClass();
        return false;
    }
}
