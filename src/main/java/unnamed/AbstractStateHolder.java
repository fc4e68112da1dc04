/*
 * Abstract base that joins StateHolderBase to StateHolderContract and adds no members.
 */
package unnamed;

public abstract class AbstractStateHolder extends StateHolderBase implements StateHolderContract {}
