/*
 * Report kinds, with mappings from two closure-type enums. Only the second mapping yields
 * SESSION_CLOSURE, neither ever yields TICKET_X, and any unmapped constant throws
 * IncompatibleClassChangeError.
 */
package unnamed;

public enum ReportType {
    DAILY_CLOSURE, MONTHLY_CLOSURE, ANNUALLY_CLOSURE, SESSION_CLOSURE, TICKET_X;

    public static ReportType from(ClosureType closureType) {
        switch (closureType) {
        	case DAILY_CLOSURE: return DAILY_CLOSURE;
        	case MONTHLY_CLOSURE: return MONTHLY_CLOSURE;
        	case ANNUALLY_CLOSURE: return ANNUALLY_CLOSURE;
            default: throw new IncompatibleClassChangeError();
        }
    }

    public static ReportType from(ClosureType2 closureType) {
        switch (closureType) {
        	case DAILY: return DAILY_CLOSURE;
        	case MONTHLY: return MONTHLY_CLOSURE;
        	case ANNUALLY: return ANNUALLY_CLOSURE;
        	case SESSION: return SESSION_CLOSURE;
            default: throw new IncompatibleClassChangeError();
        }
    }

}
