package unnamed;

/** The task module of the tablet, on when PARAMMOBILTASK has its row. */
public final class TaskSettings {
    public boolean enabled;
}
