/*
 * Parse state that starts with status -1, dirty false, and a builder whose first, third and fourth
 * values are -1.
 */
package unnamed;

public final class ParseState2 {

    public int status;
    public boolean dirty;
    public final StateBuilder config;


    public ParseState2() {
        StateBuilder builder = new StateBuilder();
        builder.first = -1;
        builder.third = -1;
        builder.fourth = -1;
        this.config = builder;
        this.status = -1;
    }

}
