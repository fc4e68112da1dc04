/*
 * A thread that calls the subclass's step over and over until running is cleared or the thread is
 * interrupted.
 */
package unnamed;

public abstract class LoopThread extends Thread
{
	public boolean enabled = true;
	public volatile boolean running = true;
	public volatile Thread runnerThread;

	@Override
	public final void run()
	{
		// If running is already false, run returns without setting runnerThread.
		if (running)
		{
			// Publishes the executing thread through a volatile field so other threads see it.
			runnerThread = Thread.currentThread();
			while (running && !runnerThread.isInterrupted())
			{
				step();
			}
		}
	}

	public abstract void step();
}
