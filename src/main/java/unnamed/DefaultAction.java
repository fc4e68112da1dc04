package unnamed;

/**
 * Runs once the closing store's ticket is sent (ExportHelper.openStore): the store validation
 * returns to the welcome screen, which it logs as the store's closing.
 */
public final class DefaultAction implements Runnable {
    public final StoreValidation validation;
    public final int kind;

    public DefaultAction(StoreValidation validation, int kind) {
        this.validation = validation;
        this.kind = kind;
    }

    @Override
    public void run() {
        this.validation.returnToWelcome();
    }
}
