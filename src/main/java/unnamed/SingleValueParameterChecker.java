/*
 * Applies only to methods with exactly one value parameter. SINGLE_VALUE_PARAMETER is a shared
 * instance carrying its description text and the number 1.
 */
package unnamed;

public final class SingleValueParameterChecker extends DescribedOption {
	public static final SingleValueParameterChecker SINGLE_VALUE_PARAMETER =
    	new SingleValueParameterChecker("must have a single value parameter",1);

	@Override
	public final boolean isApplicable(MethodDescriptor functionDescriptor) {
		return functionDescriptor.getValueParameters().size() == 1;
 	}

	public SingleValueParameterChecker(String description,int number){
	  super(description ,number );
	}
}
