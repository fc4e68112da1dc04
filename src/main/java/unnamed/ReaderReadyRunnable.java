/*
 * Runs on a background thread until the reader service is ready, then broadcasts SERVICE_CONNECTED
 * once with the app's package name and stops. It waits on manager.lock while manager.service is
 * null, so whoever binds the service must notify that lock; after that it polls isReady every 500
 * ms, all while still holding the lock. compareVersion decides whether the service is new enough
 * to be polled.
 */
package unnamed;

import android.content.Intent;
import android.os.RemoteException;
import android.util.Log;

public final class ReaderReadyRunnable implements Runnable
{
    public final ReaderConnection manager;
    public boolean running;

    public ReaderReadyRunnable(ReaderConnection manager)
    {
        this.manager = manager;
        this.running = true;
    }

    /**
     * Returns a negative, zero or positive value; a missing part counts as 0, so "1.2" equals
     * "1.2.0".
     */
    private static int compareVersion(String a, String b)
    {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++)
        {
            int diff = Integer.compare(versionPart(x, i), versionPart(y, i));
            if (diff != 0)
                return diff;
        }
        return 0;
    }

    private static int versionPart(String[] parts, int i)
    {
        // Everything from the first non-digit on is dropped, so "86-beta" reads as 86 and a part
        // like "rc1" as 0.
        String digits = i < parts.length ? parts[i].replaceAll("\\D.*", "") : "";
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    @Override
    public final void run()
    {
        // running turns false only after the broadcast, so a wake-up that still finds no service
        // goes back to waiting.
        while(this.running)
        {
            synchronized (this.manager.lock)
            {
                try
                {
                    // Blocks until another thread notifies the lock, unless the service is already
                    // bound; an interrupt is only logged and the service check still runs.
                    if (this.manager.service == null)
                        this.manager.lock.wait();
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }

                if (this.manager.service != null)
                {
                    // The version is read once; a RemoteException from isReady leaves serviceReady
                    // false and the check repeats after the sleep.
                    String sVer = this.manager.getServiceVersion();
                    boolean serviceReady = false;

                    while(!serviceReady)
                    {
                        // The version is compared numerically part by part, so "1.10.0" sorts
                        // above "1.2.86".
                        Log.i("ReaderManager", "[ReaderReadyRunnable] sServiceVer.compareTo = " + compareVersion(sVer, "1." + 2 + "." + 86));

                        // Older services have no readiness query and count as ready at once
                        if (compareVersion(sVer, "1." + 2 + "." + 86) < 0)
                            serviceReady = true;
                        else
                        {
                            try
                            {
                                serviceReady = ((ReaderService) this.manager.service).isReady();
                            }
                            catch (RemoteException e)
                            {
                                e.printStackTrace();
                            }
                        }

                        if (serviceReady)
                        {
                            Log.i("ReaderManager", "[ReaderReadyRunnable] Broadcast Intent_READERSERVICE_CONNECTED");
                            Log.i("ReaderManager", "[ReaderReadyRunnable] Package Name = " + ReaderConnection.context.getPackageName());

                            // The package name travels as an extra, so receivers can tell which
                            // app's connection finished.
                            Intent intent = new Intent("com.cipherlab.barcodebaseapi.SERVICE_CONNECTED");
                            intent.setFlags(4);
                            intent.putExtra("PackageName", ReaderConnection.context.getPackageName());
                            ReaderConnection.context.sendBroadcast(intent);

                            // Ends the outer loop; the inner loop also stops because serviceReady
                            // is true.
                            this.running = false;
                        }
                        else
                        {
                            try
                            {
                                Thread.sleep(500L);
                            }
                            catch (InterruptedException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }
}
