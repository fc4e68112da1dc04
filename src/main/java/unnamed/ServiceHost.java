/*
 * Gives access to a primary TypeBuilder and a secondary KotlinType.
 */
package unnamed;

public interface ServiceHost
{
    KotlinType getSecondaryService();

    TypeBuilder getPrimaryService();

}
