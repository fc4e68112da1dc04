/*
 * Interface exposing the shared ServiceDefaults instance as an implicitly static final constant.
 */
package unnamed;

public interface ServiceConstants {

    ServiceDefaults defaults = ServiceDefaults.INSTANCE;

}
