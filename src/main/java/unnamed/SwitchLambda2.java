/*
 * One function object serving several small callbacks. kind is fixed at construction and selects
 * the branch invoke runs, and captured holds the value that branch casts and uses. Depending on
 * kind, invoke returns a Boolean, Unit.INSTANCE, a resolver result or null. Any kind other than 0
 * to 5 runs the default branch. In most branches, getClass() on the argument throws
 * NullPointerException for a null argument before any other work.
 */
package unnamed;

public final class SwitchLambda2 extends BaseFunction implements Callback3 {
    public final int kind;
    public final Object captured;

    public SwitchLambda2(Object obj, int i) {
        super(1);
        this.kind = i;
        this.captured = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                KotlinType type = (ResolvedType) obj;
                type.getClass();
                boolean matches = false;
                // True only when the type is not excluded and its constructor's declaration is a
                // Parameter2 whose value differs from the captured key.
                if (!EventLogger2.isExcluded(type)) {
                    Key key = (Key) this.captured;
                    Declaration declaration = type.getConstructor().getDeclaration();
                    if (declaration instanceof Parameter2 && !StringUtils3.areEqual(((Parameter2) declaration).getValue(), key)) {
                        matches = true;
                    }
                }
                return Boolean.valueOf(matches);
            }
            case 1: {
                ItemRepository config = (ItemRepository) obj;
                config.getClass();
                return Boolean.valueOf(config.getOwner().supports((DataType) this.captured));
            }
            case 2: {
                Throwable th = (Throwable) obj;
                FireResourceGetCall call = (FireResourceGetCall) this.captured;
                // A non-null throwable is sent to the channel as a FailureResult. The response
                // value is closed only when its mode is no longer UNSET.
                if (th != null) {
                    call.channel.send(new FailureResult(th));
                }
                if (call.response.mode != Uninitialized.UNSET) {
                    ((HttpRequest2) call.response.getValue()).close();
                }
                return Unit.INSTANCE;
            }
            case 3: {
                Name name = (Name) obj;
                name.getClass();
                return NameResolver.resolve((NameResolver) this.captured, name);
            }
            case 4: {
                Emitter emitter = (Emitter) obj;
                emitter.getClass();
                Group group = (Group) this.captured;
                int i2 = 0;
                // For each null item, a SectionRef and an IntArraySpliterator are emitted. The
                // first non-null item calls Notifier.report and returns null at once, so END and
                // the DeserializerFunction are not emitted.
                for (Object obj2 : group.items) {
                    int i3 = i2 + 1;
                    if (i2 < 0) {
                        Checks.unreachable();
                        throw null;
                    }
                    if (obj2 != null) {
                        Notifier.report();
                        return null;
                    }
                    emitter.emit(new SectionRef(1, 7));
                    emitter.emit(new IntArraySpliterator(1, 7));
                    i2 = i3;
                }
                emitter.emit(Markers.END);
                emitter.emit(new DeserializerFunction(group, 3));
                return Unit.INSTANCE;
            }
            case 5: {
                Record record = (Record) obj;
                record.getClass();
                // True when the record's key is not yet present in the registry's byKey map.
                return Boolean.valueOf(!((Registry) this.captured).byKey.containsKey(record.key));
            }
            default: {
                Config config2 = (Config) obj;
                config2.getClass();
                ResultState[] states = new ResultState[2];
                // Both slots hold the same factory instance.
                states[1] = states[0] = ResultStateFactory.instance;
                config2.setAll((String) this.captured, states);
                return Unit.INSTANCE;
            }
        }
    }
}
