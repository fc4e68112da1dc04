package unnamed;

/** On when any module of the tablet has its parameters. */
public final class ModuleSettings {
    public boolean enabled;
}
