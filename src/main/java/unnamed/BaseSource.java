package unnamed;

public abstract class BaseSource
{
    public static final int DEFAULT_FLAGS = 0;
    
    static {
        // makes sure EmptyBuffer is initialized before this class is used
        EmptyBuffer.INSTANCE.getClass();
    }
    
    public abstract long getDuration();
    
    public abstract Key2 getMediaInfo();
    
    /**
     * Sources are not seekable unless a subclass overrides this.
     */
    public boolean isSeekable() {
        return false;
    }
    
    public abstract void prepare(final OutputSink sink);
}
