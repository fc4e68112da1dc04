/*
 * Holds captured payload and extra values for three small functions, which invoke chooses between
 * by kind. Kind 0 decides whether an annotation element applies, using a component context and a
 * type reference. Kind 1 turns a navigation state into a state for the navigator's chosen
 * destination. Any other kind records a signature on a builder and returns pc6.a.
 */
package unnamed;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Iterator;

// Several small functions share this class; kind selects which body runs.
public final class LambdaFunction2 extends ps3 implements Callback3 {
	public final Object payload, extra;
	public final int kind;
	
	public LambdaFunction2(int kind, Object payload, Object extra){
		super(1);
		this.kind = kind;
		this.payload = payload;
		this.extra = extra;
	}
	
	@Override
	public final Object invoke(Object p){
		switch (kind) {
			case 0:{ 
				ComponentContext context = (ComponentContext) payload;
				ResolverContext resolverContext = context.resolution;
				fs3 primary = ((XCClassOrAnyTypeReferenceElement) extra).primary;
				XCline element = (XCline) p;
				// Type parameter elements return true at once when flagged applicable or when the
				// context usage is TYPE_PARAMETER_BOUNDS.
				if (element instanceof TypeParameterElement) {
					((ResolverComponents) resolverContext.components).settings.getClass();
					if (((TypeParameterElement) element).applicable || context.usage == QualifierTarget.TYPE_PARAMETER_BOUNDS) {
						return true;
					}
				}
				boolean result = false;
				// Otherwise the result is true only if the primary type's classifier is an
				// annotation class whose target argument names TYPE. A missing primary,
				// classifier, annotation class or target argument, or an empty name list, leaves
				// it false.
				if (primary != null) {
					ResolvedType type = (ResolvedType) primary;
					wc4 qualifierName = AnnotationTypes.qualifierName;
					Classifier classifier = type.getTypeConstructor().getClassifier();
					if (classifier != null && AnnotationTypes.getAnnotationClass(classifier) != null) {
						((ResolverComponents) resolverContext.components).qualifierResolver.getClass();
						Object targets = AnnotationArguments.find(element, ArgumentNames.target);
						if (targets != null) {
							ArrayList names = AnnotationArguments.toNames(targets, false);
							if (!names.isEmpty()) {
								Iterator iterator = names.iterator();
								// The loop walks the names until one equals TYPE's name, and
								// returns false if they run out. For names ["FIELD", "TYPE"] it
								// stops at the second and sets true.
								do {
									if (!iterator.hasNext()) {
										return result;
									}
								} while (!Equality.areEqual((String) iterator.next(), TargetKind.TYPE.name()));
								((ResolverComponents) resolverContext.components).settings.getClass();
								result = true;
							}
						}
					}
				}
				return result;
			}
			case 1:{ 
				NavigationState state = (NavigationState) p;
				hf4 navigator = (hf4) payload;
				Bundle arguments = state.arguments;
				Destination destination = state.destination;
				if (destination == null) destination = null;
				if (destination != null) {
					// A null from navigator.c returns null, and a target equal to the current
					// destination returns the same state object unchanged.
					Destination target = navigator.c(destination, arguments, (ne4) extra);
					if (target != null) {
						if (target.equals(destination)) {
							return state;
						}
						// A different target gets a new state built from its merged arguments,
						// reusing the host context, lifecycle state and store provider of
						// navigator.b().
						BackStackState backStackState = navigator.b();
						Bundle bundle = target.mergeArguments(arguments);
						HostState host = backStackState.host;
						return NavigationStates.create(host.context, target, bundle, host.lifecycleState(), host.storeProvider);
					}
				}
				return null;
			}
			default:{ 
				UserPermissionImpl builder = (UserPermissionImpl) p;
				String first = (String) payload;
				// All three arrays hold the same default qualifier, sized one for the first
				// parameter, three for the second and one for the return.
				Qualifier[] returnQualifiers = new Qualifier[1];
				Qualifier[] secondQualifiers = new Qualifier[3];
				Qualifier[] firstQualifiers = new Qualifier[1];
				Qualifier qualifier = Qualifiers.defaultQualifier;
				firstQualifiers[0] = qualifier;
				secondQualifiers[0] = qualifier;
				secondQualifiers[1] = qualifier;
				secondQualifiers[2] = qualifier;
				// Calls go in a fixed order: payload as a parameter, extra as a parameter, then
				// payload again as the return.
				builder.parameter(first, firstQualifiers);
				String second = (String) extra;
				returnQualifiers[0] = qualifier;
				builder.parameter(second, secondQualifiers);
				builder.returns(first, returnQualifiers);
				return pc6.a;
			}
		}
	}
}
