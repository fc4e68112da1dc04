/*
 * One callback class whose kind, fixed at construction, selects among unrelated behaviours. first
 * and second hold objects captured for that kind, and args is the single argument of each
 * invocation. Kind 0 looks up type qualifiers by index; kinds 1 and 2 resolve a class descriptor
 * by Name; kind 3 repositions a cursor over a tree; kind 4 registers qualifier signatures; any
 * other kind reports a failure, closes a channel and fails the updates still pending in it.
 * Callers must pass first, second and args of the types the chosen kind casts them to, otherwise a
 * ClassCastException is thrown.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CancellationException;

public final class SwitchLambda extends LambdaBase implements Callback3 {
    /**
     * Values 0 to 4 select their own branch, and every other value falls through to the default
     * branch.
     */
    public final int kind;
    public final Object second;
    public final Object first;

    public SwitchLambda(int kind, Object first, Object second) {
        super(1);
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object args) {
        int kind = this.kind;
        // Kinds 3 and 4 and the default branch return Unit.INSTANCE; kinds 0 to 2 return a lookup
        // result.
        Unit unit = Unit.INSTANCE;
        Object second = this.second;
        Object first = this.first;
        switch(kind) {
            case 0:
                // For kind 0, first may be null or an IndexedQualifiers whose byIndex entries take
                // precedence over the array held in second.
                int n = ((Number)args).intValue();
                IndexedQualifiers normalizer = (IndexedQualifiers)first;
                TypeQualifiers wildcard;
                if (normalizer != null) {
                    wildcard = (TypeQualifiers)normalizer.byIndex.get(n);
                    if (wildcard != null) {
                        return wildcard;
                    }
                }
                TypeQualifiers[] arr = (TypeQualifiers[])second;
                // For example, with a three-element array and no override, n=2 returns arr[2],
                // while n=3 or n=-1 returns TypeQualifiers.NONE.
                if (n >= 0 && n <= (arr.length - 1)) {
                    return arr[n];
                }
                return TypeQualifiers.NONE;
            case 1:
                // For kind 1, the name is looked up in the LinkedHashMap in the triple's first
                // slot; a miss returns null. A hit builds a descriptor owned by second, using the
                // triple's third slot and a lazy scope over the found entry.
                Name name = (Name)args;
                ObjectTriple source = (ObjectTriple)first;
                MappedEntry column = (MappedEntry)((LinkedHashMap)source.first).get(name);
                if (column != null) {
                    OwnerDescriptor context = (OwnerDescriptor)second;
                    DeserializationContext helper = context.deserializationContext;
                    return DescriptorFactory.createClass(helper.components.storageManager, context, name, (LazyValue)source.third, new LazyScope(helper.components.storageManager, new EntryScopeProvider(context, column)), SourceFile.EMPTY);
                }
                return null;
            case 2:
                // For kind 2, three sources are tried in order: inner class names resolved through
                // reflection, generated class names, then entries keyed by name. The first set
                // that contains the name decides the outcome, even when its lookup then yields
                // null.
                Name name2 = (Name)args;
                ComponentContext ctx = (ComponentContext)second;
                ClassScope source0 = (ClassScope)first;
                LazyValue innerNamesLazy = source0.innerClassNames;
                TypeDescriptor presentableFqName = source0.owner;
                if(((Set)innerNamesLazy.invoke()).contains(name2)) {
                    ClassFinder classFinder = ((ComponentContainer)ctx.components).classFinder;
                    ClassIdentifier fqName = DescriptorUtils.classIdOf(presentableFqName);
                    ClassIdentifier fqName_dt = fqName.nested(name2);
                    FqName cls = fqName_dt.packagePath();
                    // Builds a binary name for Class.forName: nested parts are joined with $, and
                    // the package prefix is added unless the package is the root. For example,
                    // package a.b with relative path Outer.Inner gives a.b.Outer$Inner.
                    String presentableFqName_replace = fqName_dt.relativePath().asString().replace('.', '$');
                    String name_dt;
                    if (!cls.isRoot()) {
                        name_dt = cls.asString() + "." + presentableFqName_replace;
                    } else {
                        name_dt = presentableFqName_replace;
                    }
                    ClassLoader classLoader = (ClassLoader)classFinder.classLoader;
                    Class class_ = null;
                    try {
                        // Passing false loads the class without running its static initializers.
                        class_ = Class.forName(name_dt, false, classLoader);
                    } catch (ClassNotFoundException ex) {
                        // no such nested class: nothing to describe
                    }
                    JavaClassWrapper javaClass;
                    if (class_ != null) {
                        javaClass = new JavaClassWrapper(class_);
                    } else {
                        javaClass = null;
                    }
                    if (javaClass != null) {
                        LazyClassDescriptor lazyClass = new LazyClassDescriptor(ctx, presentableFqName, javaClass, null);
                        return lazyClass;
                    }
                    return null;
                } else if (((Set)source0.generatedClassNames.invoke()).contains(name2)) {
                    GrowableList altSrc = new GrowableList(10);
                    ImmutableListView instanceDecls = BaseFormatter.buildList(altSrc);
                    int size = instanceDecls.count();
                    // No match returns null and a single match returns that descriptor; more than
                    // one match is passed to MessageLogger.fail.
                    if (size != 0) {
                        if (size == 1) {
                            return (TypeDescriptor)CollectionUtils.single(instanceDecls);
                        }
                        MessageLogger.fail(instanceDecls, "Multiple classes with same name are generated: ");
                    }
                    return null;
                } else {
                    // An entry found by name becomes a descriptor whose value is computed lazily
                    // by a ScopeLambda built with source0 and 8, with annotations resolved from
                    // the member itself.
                    JavaMember class_ = (JavaMember)((Map)source0.entriesByName.invoke()).get(name2);
                    if (class_ != null) {
                        ComponentContainer container = (ComponentContainer)ctx.components;
                        ValueStorage storageManager = container.storageManager;
                        ScopeLambda comp = new ScopeLambda(source0, 8);
                        LazyValue lazy = new LazyValue(storageManager, comp);
                        ResolvedAnnotations res = AnnotationUtils.resolveAnnotations(ctx, class_);
                        return DescriptorFactory.createClass(container.storageManager, source0.owner, name2, lazy, res, SourceElements.sourceFor(class_));
                    }
                    return null;
                }
            case 3:
                CursorState otherE = (CursorState)args;
                TreeNavigator builder = (TreeNavigator)second;
                PositionState treeBuilderState = otherE.position;
                // For kind 3, the cursor position is reset to row 0, column 0 before any search,
                // so for a node that is not a TreeBranch the reset is the only change.
                treeBuilderState.row = 0;
                treeBuilderState.column = 0;
                TreeNode e = (TreeNode)first;
                if (e instanceof TreeBranch) {
                    int token_nodeName = TreeNode.KIND;
                    // Walks the ancestors produced by ParentSelector. Reaching the navigator's
                    // current node's parent ends the walk with nothing more changed. Running out
                    // of ancestors instead targets the last node reached by following
                    // ChildSelector from the root's start node, and marks the cursor found.
                    Iterator otherEI = Sequences.generate(ParentSelector.INSTANCE, e).iterator();
                    do {
                        if (!otherEI.hasNext()) {
                            // no ancestor matched the current node's parent
                            int branchKind = TreeBranch.BRANCH_KIND;
                            TreeBranch endStart = builder.root();
                            TreeNode clone = endStart.resolve(endStart.startKey, true);
                            TreeNode location = (TreeNode)Sequences.last(Sequences.generate(ChildSelector.INSTANCE, clone));
                            otherE.targetId = location.id;
                            otherE.found = true;
                            break;
                        }
                        TreeNode next = (TreeNode)otherEI.next();
                        TreeNode curE = builder.current();
                        // When there is no current node, each ancestor is compared against null.
                        if (StringUtils3.areEqual(next, curE != null ? curE.parent : null)) {
                            break;
                        }
                    } while (true);
                }
                return unit;
            case 4:
                // For kind 4, first is registered with a single BASE qualifier, and second with
                // four qualifiers: BASE, BASE, STRICT, STRICT. After that, first's result is set
                // to STRICT.
                SignatureBuilder artBuilder = (SignatureBuilder)args;
                String source_ = (String)first;
                TypeQualifiers[] quals = new TypeQualifiers[4];
                TypeQualifiers defaultAndNull = QualifierPresets.BASE;
                TypeQualifiers[] defaultAndNull0 = new TypeQualifiers[1];
                defaultAndNull0[0] = defaultAndNull;
                quals[0] = defaultAndNull;
                quals[1] = defaultAndNull;
                artBuilder.addEntry(source_, defaultAndNull0);
                String source_dt = (String)second;
                defaultAndNull = QualifierPresets.STRICT;
                quals[2] = defaultAndNull;
                quals[3] = defaultAndNull;
                artBuilder.addEntry(source_dt, quals);
                artBuilder.setResult(source_, defaultAndNull);
                return unit;
            default:
                // For the default kind, the throwable goes to the ThrowableCallback in first. The
                // channel in the third slot of second is then closed with it before being drained.
                Throwable otherT = (Throwable)args;
                ((ThrowableCallback)first).invoke(otherT);
                MessageChannel context_c = (MessageChannel)((ObjectTriple)second).third;
                context_c.close(false, otherT);
                Unit drained;
                // fail every pending update still queued in the channel
                do {
                    Object channel = context_c.poll();
                    // A ClosedMarker is treated like an empty poll, so the loop ends at the first
                    // marker or null.
                    if (channel instanceof ClosedMarker) {
                        channel = null;
                    }
                    if (channel != null) {
                        CompletableResult pending = ((PendingUpdate)channel).completion;
                        // A null throwable is replaced by a CancellationException, so every
                        // pending completion still fails with a cause.
                        Throwable cause = otherT == null
                                ? new CancellationException("DataStore scope was cancelled before updateData could complete")
                                : otherT;
                        pending.complete(new ExceptionalCompletion(false, cause));
                        drained = unit;
                    } else {
                        drained = null;
                    }
                } while (drained != null);
                return unit;
        }
    }
}
