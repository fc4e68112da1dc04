/*
 * Wraps one delegate object per instance and plays a different role for each kind: an FTP client
 * over ftp4j (kind 15, delegate an FTPClient), and list-paging, progress, calculator, spinner and
 * device-list callbacks whose delegate is the matching screen or connection object. Static state
 * holds the single receipt printer. configurePrinter creates or reuses currentPrinter and connects
 * it; getPrintBuilder then picks the receipt writer for it, and printWithRetry or printRepeated
 * send output with one retry. Those static printer methods dereference currentPrinter, so
 * configurePrinter must succeed first. The FTP methods need applySettings (or connect) to have
 * connected and logged in, and many of them change the server's working directory, which stays
 * changed for later calls.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;

import com.honeywell.scanner.sdk.bt.classicbt.DeviceClassicBTConnection;

import fr.fendato.android.fwk_print.printer.TicketPrinterException;

import fr.ralrevex.android.fwk.utilitaires.FTPConnect;

import it.sauronsoftware.ftp4j.FTPClient;
import it.sauronsoftware.ftp4j.FTPConnector;
import it.sauronsoftware.ftp4j.FTPDataTransferException;
import it.sauronsoftware.ftp4j.FTPException;
import it.sauronsoftware.ftp4j.FTPIllegalReplyException;
import it.sauronsoftware.ftp4j.FTPFile;
import it.sauronsoftware.ftp4j.FTPListParseException;
import it.sauronsoftware.ftp4j.connectors.FTPProxyConnector;
import it.sauronsoftware.ftp4j.connectors.HTTPTunnelConnector;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import lombok.SneakyThrows;


/**
 * Each interface method casts delegate to the type its role needs, so an instance only answers the
 * callbacks that match the object it was built with; any other call fails with ClassCastException.
 */
public class ArchiveReader implements EventReceiver, ItemListener, GestureCallback, QuantityDialog.Listener, fr.ralrevex.android.fwk.graphique.ListViewProgressLoad.OnBuildLoadMoreAsyncTask {
    /**
     * The one printer shared by all static print methods. It is null until configurePrinter runs,
     * and it is kept across calls so a printer of the same class is reused rather than rebuilt.
     */
    public static TicketPrinter currentPrinter;
    /**
     * Created once by configurePrinter with kind 24 and the first Context given; later calls keep
     * this instance and its Context.
     */
    public static ArchiveReader instance;
    /**
     * Chooses the role: onScaleChanged switches on it (22 versus any other), and the int
     * constructor builds an FTP client only for 15.
     */
    public final int kind;
    /**
     * Set once by a constructor; its runtime type must match the role, e.g. an FTPClient for the
     * FTP methods or an OrderFilterFragment for onBuild and count2.
     */
    public final Object delegate;

    /**
     * delegate must be of the type that the methods for this kind cast delegate to.
     */
    public ArchiveReader(Object delegate, int kind) {
        this.kind = kind;
        this.delegate = delegate;
    }

    /**
     * Builds the delegate itself for kind 15. Every other kind gets an AtomicInteger starting at 0.
     */
    public ArchiveReader(int kind) {
        this.kind = kind;
        switch (kind) {
            case 15:
                {
                    // The ftp4j client (its constructor sets the direct connector, passive mode and
                    // the list parsers).
                    FTPClient client = new FTPClient();
                    this.delegate = client;
                    client.set_timeout(20000);
                    // Binary type so file bytes pass unchanged; the SIZE reply that downloadFile
                    // uses for progress also relies on this type.
                    client.setType(FTPClient.TYPE_BINARY);
                    return;
                }
            default:
                this.delegate = new AtomicInteger(0);
                return;
        }
    }

    /**
     * Returns a new writer matched to currentPrinter, reconnecting first when the printer has
     * flagged it. For example, a LanguagePrinter set to CPCL yields a CpclPrinter on its settings,
     * and an Epson printer yields a ReceiptBuilder bound to its device.
     */
    public static ReceiptWriter getPrintBuilder() throws TicketPrinterException {
        if (currentPrinter.needsReconnect) {
            currentPrinter.connect();
        }
        TicketPrinter printerBase = currentPrinter;
        ReceiptWriter receiptWriterBuilder = null;
        if (printerBase instanceof LanguagePrinter) {
            LanguagePrinter languagePrinter = (LanguagePrinter) printerBase;
            switch (languagePrinter.language) {
                case ZPL:
                    receiptWriterBuilder = new ReceiptBuilder(languagePrinter.settings);
                    break;
                case CPCL:
                    receiptWriterBuilder = new CpclPrinter(languagePrinter.settings);
                    break;
                case LINE_PRINT:
                    receiptWriterBuilder = new LinePrinter(languagePrinter.settings);
                    break;
                default:
                    throw new TicketPrinterException("Unknown printer language");
            }
        } else if (printerBase instanceof EpsonPrinterTicket) {
            EpsonPrinterTicket epsonPrinterTicket = (EpsonPrinterTicket) printerBase;
            // Epson gets the two-argument ReceiptBuilder, which also holds the printer object; ZPL
            // uses the settings-only one.
            receiptWriterBuilder = new ReceiptBuilder(epsonPrinterTicket.settings, epsonPrinterTicket.printer);
        } else if (printerBase instanceof OtherPrinter) {
            OtherPrinter otherPrinter = (OtherPrinter) printerBase;
            receiptWriterBuilder = new EmptyCallbacks(otherPrinter.settings);
        }
        // A TicketPrinter subclass that none of the branches handles leaves the builder null.
        if (receiptWriterBuilder != null) {
            return receiptWriterBuilder;
        }
        throw new TicketPrinterException("Can't get builder");
    }

    /**
     * Sets up currentPrinter for a model name and address and returns the shared instance. The
     * printer object is replaced only when the model maps to a different printer class, and a new
     * one takes its Context from instance.delegate.
     */
    public static ArchiveReader configurePrinter(Context context, String model, String address, ConnectionType4 connectionType) throws TicketPrinterException {
        Class ticketPrinter;
        if (instance == null) {
            instance = new ArchiveReader(context, 24);
        }
        ArchiveReader archiveReader = instance;
        PrinterModel printerSettings = PrinterModel.from(model);
        ticketPrinter = printerSettings.getConstructor().getTicketPrinter();
        TicketPrinter printerBase = currentPrinter;
        // Compares exact classes, so a model of the same printer class keeps the existing object
        // and its connection state.
        if (printerBase == null || printerBase.getClass() != ticketPrinter) {
            if (ticketPrinter == EpsonPrinterTicket.class) {
                currentPrinter = new EpsonPrinterTicket();
            } else if (ticketPrinter == LanguagePrinter.class) {
                currentPrinter = new LanguagePrinter();
            } else if (ticketPrinter == OtherPrinter.class) {
                currentPrinter = new OtherPrinter();
            } else {
                throw new TicketPrinterException("Unknown printer model !");
            }
            currentPrinter.context = (Context) archiveReader.delegate;
        }
        // The ten-second timeout is reapplied on every call, including when the printer object is
        // reused.
        currentPrinter.timeout = 10000;
        TicketPrinter printerBase2 = currentPrinter;
        // Reconnects when the settings object differs (compared by reference), when the address
        // differs, or when the link is anything but NETWORK. For example, a second call with the
        // same model and address over NETWORK keeps the open connection, while the same call over
        // any other type reconnects each time.
        if (printerSettings != printerBase2.settings || !address.equals(printerBase2.address) || connectionType != ConnectionType4.NETWORK) {
            TicketPrinter printerBase3 = currentPrinter;
            printerBase3.settings = printerSettings;
            printerBase3.address = address;
            printerBase3.connectionType = connectionType;
            printerBase3.connect();
        }
        return instance;
    }

    /**
     * Kind 16: the order filter's next page of orders (100 rows), with the filter and mode the last
     * search stored on its model (OrderQueryTask); a short page ends the paging.
     */
    @Override
    public android.os.AsyncTask<Void, Void, Integer> onBuild() {
        // The delegate must be the fragment whose list is paging; its model keeps the filter and
        // mode between pages.
        final OrderFilterFragment fragment = (OrderFilterFragment) this.delegate;
        return new android.os.AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                // Runs off the main thread and returns the number of rows this page added.
                return fragment.orderDb.loadOrders(fragment.orderDb.filter, fragment.orderDb.mode, false);
            }

            @Override
            protected void onPostExecute(Integer result) {
                // 100 is the page size. For example, 37 rows marks the end; exactly 100 leaves
                // paging open, so one more request may return 0 and close it.
                if (result < 100) {
                    fragment.listView.setIsAllLoaded(true);
                }
                // Runs on every page, the last included, after the end flag is set.
                fragment.listView.onLoadMoreComplete();
                fragment.orderAdapter.notifyDataSetChanged();
            }
        };
    }

    /**
     * True once a receipt printer is configured (configurePrinter ran): the data reset then prints
     * its time stamp on it (ResetClickListener).
     */
    public static boolean isEnabled() {
        return currentPrinter != null;
    }

    /**
     * True when no printer is configured or currentPrinter is any class other than OtherPrinter;
     * false only for an OtherPrinter.
     */
    public static boolean isOtherPrinter() {
        TicketPrinter printerBase = currentPrinter;
        return printerBase == null || !(printerBase instanceof OtherPrinter);
    }

    /**
     * Prints one writer with at most two tries, since the loop runs while --attempts stays at or
     * above 0 (attempts 1, then 0). A failure keeps the exception and tries again, reconnecting if
     * asked; a success clears it and breaks. For example, fail then succeed returns the second
     * result, while failing twice throws the second exception.
     */
    @SneakyThrows
    public static String printWithRetry(ReceiptWriter writer, boolean close) {
        currentPrinter.closeAfterPrint = close;
        String result = null;
        int attempts = 2;
        TicketPrinterException error = null;
        while (--attempts >= 0) {
            try {
                if (currentPrinter.needsReconnect) {
                    currentPrinter.connect();
                }
                result = currentPrinter.print(writer);
                // Clearing here means a first failure is not thrown after a successful retry.
                error = null;
            } catch (TicketPrinterException e) {
                error = e;
                continue;
            }
            break;
        }
        // The connection is closed after a requested close or a final failure, except for Epson
        // printers, which stay connected.
        if ((close || error != null) && currentPrinter.settings.getConstructor() != Manufacturer.EPSON) {
            currentPrinter.disconnect();
        }
        if (error != null) {
            // What @SneakyThrows generates (annotation processing is off in this build).
            throw lombok.Lombok.sneakyThrow(error);
        }
        return result;
    }

    /**
     * Adds a discovered device to the connection's pending queue unless one with the same address
     * is already there, so repeated discovery events for one device add it once. Only newly added
     * devices are logged.
     */
    public void addFoundDevice(PeripheralInfo device) {
        Boolean found = Boolean.FALSE;
        DeviceClassicBTConnection connection = (DeviceClassicBTConnection) this.delegate;
        for (PeripheralInfo known : (CopyOnWriteArrayList<PeripheralInfo>) connection.pendingQueue) {
            if (known.address.equals(device.address)) {
                found = Boolean.TRUE;
                break;
            }
        }
        if (found) {
            return;
        }
        connection.pendingQueue.add(device);
        StringUtils2.log(2, "foundDevice");
    }

    /**
     * Changes the server's working directory; the helpers below that take a directory call this,
     * so that directory stays current afterwards.
     */
    public void changeWorkingDirectory(String path) throws FTPException, FTPIllegalReplyException, IOException {
        ((FTPClient) this.delegate).changeDirectory(path);
    }

    /**
     * Configures the FTP client from the export settings (connector, TLS socket factory, security
     * level, passive flag), then connects and logs in. The settings are applied before connect so
     * the connection uses them.
     */
    public void applySettings(ExportSession settings, Context context) throws FTPException, FTPIllegalReplyException, IOException {
        int port = 0;
        if (settings.useProxy) {
            String proxyHost = settings.proxyHost;
            int proxyPort = 0;
            try {
                // A non-numeric proxy port leaves 0.
                proxyPort = Integer.valueOf(settings.proxyPort);
            } catch (NumberFormatException ignored) {
            }
            // The system proxy replaces both host and port. An unset http.proxyPort becomes -1,
            // and an unset host skips the proxy entirely below.
            if (settings.useSystemProxy) {
                proxyHost = System.getProperty("http.proxyHost");
                String property = System.getProperty("http.proxyPort");
                proxyPort = Integer.parseInt(property == null ? "-1" : property);
            }
            // A null or empty host sets no connector, so the client keeps its direct one.
            if (proxyHost != null && !proxyHost.equals("")) {
                Resources resources = context.getResources();
                // proxyType must equal the resource text exactly, case included, to choose the FTP
                // proxy.
                boolean httpProxy = settings.proxyType.equals(resources.getString(2132018390));
                String proxyUser = settings.proxyUser;
                String proxyPassword = settings.proxyPassword;
                // As in the framework's FTPConnect: the FTP proxy for the matching type, else the
                // HTTP tunnel.
                FTPConnector connector;
                if (httpProxy) {
                    connector = new FTPProxyConnector(proxyHost, proxyPort, proxyUser, proxyPassword);
                } else {
                    connector = new HTTPTunnelConnector(proxyHost, proxyPort, proxyUser, proxyPassword);
                }
                connector.setConnectionTimeout(0);
                ((FTPClient) this.delegate).setConnector(connector);
            }
        }
        int security = settings.security;
        // Levels 1 and 2 are ftp4j's FTPS (implicit TLS) and FTPES (explicit TLS), which need an
        // SSL socket factory; level 0 is plain FTP and skips this.
        if (security == 1 || security == 2) {
            TrustManager[] trustManagerArr = null;
            SSLContext sslContext = null;
            try {
                sslContext = SSLContext.getInstance("SSL");
                // Null trust managers make the context use the platform's default trust managers.
                sslContext.init(null, trustManagerArr, new SecureRandom());
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (KeyManagementException e) {
                e.printStackTrace();
            }
            SSLSocketFactory socketFactory = sslContext.getSocketFactory();
            ((FTPClient) this.delegate).setSSLSocketFactory(socketFactory);
        }
        FTPClient client = (FTPClient) this.delegate;
        int securityLevel = settings.security;
        if (securityLevel != 0 && securityLevel != 1 && securityLevel != 2) {
            // ftp4j's own check of the level (FTPClient.setSecurity), inlined here
            throw new IllegalArgumentException("Invalid security");
        }
        client.setSecurity(securityLevel);
        // passiveActive true selects passive mode, false selects active mode.
        client.setPassive(settings.passiveActive);
        String host = settings.server;
        try {
            // A non-numeric port leaves 0.
            port = Integer.valueOf(settings.port);
        } catch (NumberFormatException ignored) {
        }
        client.connect(host, port);
        client.login(settings.user, settings.password);
    }

    /**
     * Enters path, creating it only when entering fails for any reason. Either way the working
     * directory ends at path, and a failing create or second change propagates.
     */
    public void makeDirectory(String path) throws FTPException, FTPIllegalReplyException, IOException {
        try {
            changeWorkingDirectory(path);
        } catch (Exception ignored) {
            ((FTPClient) this.delegate).createDirectory(path);
            changeWorkingDirectory(path);
        }
    }

    /**
     * Deletes the file named path after moving into directory. An empty directory keeps the
     * current working directory.
     */
    public void removeDirectory(String path, String directory) throws FTPException, FTPIllegalReplyException, IOException {
        if (!directory.equals("")) {
            changeWorkingDirectory(directory);
        }
        ((FTPClient) this.delegate).deleteFile(path);
    }

    public void enablePassiveMode() throws FTPException, FTPIllegalReplyException, IOException {
        ((FTPClient) this.delegate).setPassive(true);
    }

    public void disablePassiveMode() throws FTPException, FTPIllegalReplyException, IOException {
        ((FTPClient) this.delegate).setPassive(false);
    }

    /**
     * Downloads remotePath into localDirectory/fileName, creating the directory, truncating any
     * existing file and reporting progress to listener. A failure during the transfer deletes the
     * partial file and rethrows, and the stream is closed in every case.
     */
    public void downloadFile(String remotePath, String localDirectory, String fileName, GestureCallback listener) throws FTPDataTransferException, FTPException, FTPIllegalReplyException, IOException {
        File directory = new File(localDirectory);
        directory.mkdirs();
        File target = new File(directory, fileName);
        FTPClient client = (FTPClient) this.delegate;
        // SIZE (in binary mode) drives the progress.
        FTPConnect.SimpleFTPDataTransferListener progressListener = progressListener(client.fileSize(remotePath), listener);
        FileOutputStream fileOutputStream;
        try {
            fileOutputStream = new FileOutputStream(target, false);
        } catch (IOException e) {
            // An unopenable local file is reported as an FTPDataTransferException, so callers
            // catch one type for both local and transfer errors.
            throw new FTPDataTransferException(e);
        }
        try {
            // Offset 0 downloads the whole file from the start.
            client.download(remotePath, fileOutputStream, 0, progressListener);
        } catch (Exception e) {
            target.delete();
            throw e;
        } finally {
            try {
                fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Downloads every plain file of remoteDirectory into localDirectory without progress, and does
     * not enter subdirectories. The local directory is created only when the listing has at least
     * one file, and the server's working directory is left at remoteDirectory.
     */
    public void downloadDirectory(String remoteDirectory, String localDirectory) throws FTPDataTransferException, FTPException, FTPIllegalReplyException, FTPListParseException, IOException {
        ArrayList files = listFiles(remoteDirectory, "");
        if (!files.isEmpty()) {
            new File(localDirectory).mkdirs();
        }
        for (ArchiveEntry file : (ArrayList<ArchiveEntry>) files) {
            String name = file.name;
            // Each file keeps its remote name locally; the remote path is remoteDirectory joined
            // with the name by MessageFormatter.concat.
            downloadFile(MessageFormatter.concat(remoteDirectory, name), localDirectory, name, null);
        }
    }

    /**
     * True when a listing of path returns at least one entry, so it answers for files as well as
     * directories. Any listing error counts as absent instead of propagating. A non-empty
     * directory argument is entered first and stays current.
     */
    public boolean directoryExists(String path, String directory) throws FTPException, FTPIllegalReplyException, IOException {
        if (!directory.equals("")) {
            changeWorkingDirectory(directory);
        }
        try {
            if (((FTPClient) this.delegate).list(path).length > 0) {
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Returns the names, as Strings, of plain files in directory; directories and links are
     * dropped.
     */
    public ArrayList listFileNames(String directory) throws FTPDataTransferException, FTPException, FTPIllegalReplyException, FTPListParseException, IOException {
        if (!directory.equals("")) {
            changeWorkingDirectory(directory);
        }
        FTPFile[] files = ((FTPClient) this.delegate).list(null);
        ArrayList arrayList = new ArrayList<>(files.length);
        for (FTPFile file : files) {
            if (file.getType() == FTPFile.TYPE_FILE) {
                arrayList.add(file.getName());
            }
        }
        return arrayList;
    }

    /**
     * Same filtering, but the listing is limited by fileSpec and the results are ArchiveEntry
     * objects; downloadDirectory passes an empty fileSpec.
     */
    public ArrayList listFiles(String directory, String fileSpec) throws FTPDataTransferException, FTPException, FTPIllegalReplyException, FTPListParseException, IOException {
        if (!directory.equals("")) {
            changeWorkingDirectory(directory);
        }
        FTPFile[] files = ((FTPClient) this.delegate).list(fileSpec);
        ArrayList arrayList = new ArrayList<>(files.length);
        for (FTPFile file : files) {
            if (file.getType() == FTPFile.TYPE_FILE) {
                // The listing entry the tasks read (name, kind, date).
                ArchiveEntry entry = new ArchiveEntry();
                entry.name = file.getName();
                entry.type = file.getType();
                entry.date = file.getModifiedDate();
                arrayList.add(entry);
            }
        }
        return arrayList;
    }

    /**
     * Renames oldName to newName in directory, first deleting an existing newName so the rename
     * does not collide with it.
     */
    public void renameFile(String oldName, String newName, String directory) throws FTPException, FTPIllegalReplyException, IOException {
        if (!directory.equals("")) {
            changeWorkingDirectory(directory);
        }
        // Passing an empty directory keeps the directory just entered.
        if (directoryExists(newName, "")) {
            ((FTPClient) this.delegate).deleteFile(newName);
        }
        ((FTPClient) this.delegate).rename(oldName, newName);
    }

    /**
     * Opens the local file before changing directory, so a missing local file fails without
     * touching the server. The upload starts at offset 0, and the stream closes after success or
     * failure.
     */
    public void uploadFile(
            String localPath,
            String remoteName,
            String remoteDirectory,
            GestureCallback listener
    ) throws FTPDataTransferException, FTPException, FTPIllegalReplyException, IOException {
        FileInputStream fileInputStream = new FileInputStream(localPath);
        changeWorkingDirectory(remoteDirectory);
        try {
            ((FTPClient) this.delegate).upload(remoteName, fileInputStream, 0, 0, progressListener(fileInputStream.getChannel().size(), listener));
        } finally {
            fileInputStream.close();
        }
    }

    /**
     * Counts the bytes of a transfer of size bytes and hands listener the percent done (second
     * slot), as the framework's FTPConnect does for its listener. A null listener only counts.
     */
    static FTPConnect.SimpleFTPDataTransferListener progressListener(long size, GestureCallback listener) {
        return new FTPConnect.SimpleFTPDataTransferListener(size) {
            @Override
            public void transferred(int length) {
                // super.transferred updates the running count first, so the percent includes this
                // chunk.
                super.transferred(length);
                if (listener != null) {
                    // For example, size 2000 and two 500-byte chunks report 25.0 then 50.0, each
                    // with the running byte count as the third value.
                    listener.onScaleChanged(this.size, 100.f * this.transferred / this.size, this.transferred);
                }
            }
        };
    }

    // The FTP role's operations under the names the import, opening and log tasks call them by.
    public void connect(ExportSession settings, Context context) throws FTPException, FTPIllegalReplyException, IOException {
        applySettings(settings, context);
    }

    /**
     * exists and fileExists run the same listing check, so neither tells a file from a directory.
     */
    public boolean exists(String path, String directory) throws FTPException, FTPIllegalReplyException, IOException {
        return directoryExists(path, directory);
    }

    public boolean fileExists(String path, String directory) throws FTPException, FTPIllegalReplyException, IOException {
        return directoryExists(path, directory);
    }

    public void changeDirectory(String path) throws FTPException, FTPIllegalReplyException, IOException {
        changeWorkingDirectory(path);
    }

    public void createDirectory(String path) throws FTPException, FTPIllegalReplyException, IOException {
        makeDirectory(path);
    }

    public void upload(String localPath, String remoteName, String remoteDirectory, GestureCallback listener) throws FTPDataTransferException, FTPException, FTPIllegalReplyException, IOException {
        uploadFile(localPath, remoteName, remoteDirectory, listener);
    }

    public void download(String remotePath, String localDirectory, String fileName, GestureCallback listener) throws FTPDataTransferException, FTPException, FTPIllegalReplyException, IOException {
        downloadFile(remotePath, localDirectory, fileName, listener);
    }

    public ArrayList listEntries(String directory, String fileSpec) throws FTPDataTransferException, FTPException, FTPIllegalReplyException, FTPListParseException, IOException {
        return listFiles(directory, fileSpec);
    }

    /** Sends QUIT and closes the connection. */
    public void disconnect() throws FTPException, FTPIllegalReplyException, IOException {
        ((FTPClient) this.delegate).disconnect(true);
    }

    /** Drops the connection without sending QUIT (after a failed transfer). */
    public void abort() throws FTPException, FTPIllegalReplyException, IOException {
        ((FTPClient) this.delegate).disconnect(false);
    }

    /** Ends the session (REIN), the connection stays open. */
    public void logout() throws FTPException, FTPIllegalReplyException, IOException {
        ((FTPClient) this.delegate).logout();
    }

    /**
     * Reports the client's connection flag without sending anything to the server.
     */
    public boolean isConnected() {
        return ((FTPClient) this.delegate).isConnected();
    }

    /**
     * Prints the image text at x, y copies times, each copy with up to two tries. Only a second
     * failure of a copy is recorded, and a later copy's success does not clear it: if copy 1 fails
     * twice and copy 2 succeeds, the printer is disconnected and copy 1's exception is thrown. A
     * copies value of 0 or less prints nothing and returns null.
     */
    @SneakyThrows
    public String printRepeated(int x, int y, String text, int copies, boolean close) {
        currentPrinter.closeAfterPrint = close;
        TicketPrinterException error = null;
        String result = null;
        for (int copy = 0; copy < copies; copy++) {
            int attempts = 2;
            while (--attempts >= 0) {
                try {
                    if (currentPrinter.needsReconnect) {
                        currentPrinter.connect();
                    }
                    result = currentPrinter.printImageFile(x, y, text);
                } catch (TicketPrinterException e) {
                    // attempts reaches 0 only on the second try, so a failed first try is retried
                    // without being kept.
                    if (attempts == 0) {
                        error = e;
                    }
                    continue;
                }
                break;
            }
        }
        if ((close || error != null) && currentPrinter.settings.getConstructor() != Manufacturer.EPSON) {
            currentPrinter.disconnect();
        }
        if (error != null) {
            // What @SneakyThrows generates (annotation processing is off in this build).
            throw lombok.Lombok.sneakyThrow(error);
        }
        return result;
    }

    /**
     * The deposit export's progress (kind 22 is the one DepositExportTask passes to the FTP send;
     * other kinds use the task's second relay). Only f2 is passed, as the fourth value.
     */
    @Override
    public void onScaleChanged(float f, float f2, int i) {
        // kind chooses which relay of the task gets the update; for example, 42.5 percent is sent
        // as the string "42.5".
        switch (this.kind) {
            case 22:
                DepositExportTask.reportProgress((DepositExportTask) this.delegate, new String[]{"", "", "", String.valueOf(f2)});
                return;
            default:
                DepositExportTask.forwardProgress((DepositExportTask) this.delegate, new String[]{"", "", "", String.valueOf(f2)});
                return;
        }
    }

    @Override
    public void logDeliveryError(int addressNo) {
        // The delegate is a ClickActionHandler whose source is the delivery dialog.
        OrderDeliveryDialog orderDeliveryDialog = (OrderDeliveryDialog) ((ClickActionHandler) this.delegate).source;
        // Reloads the delivery address with a condition built from the number; for example, 3
        // gives " DELIVERYCUS.DELNOADDRESS = 3".
        orderDeliveryDialog.orderSession.loadDeliveryAddress(" DELIVERYCUS.DELNOADDRESS = " + addressNo);
    }

    /**
     * Kind 17: the till check's calculator (RowClickHandler on a payment row) was confirmed; the
     * number becomes the row's counted total (SVPTOTALCOUNTING), as the cash count does.
     */
    @Override
    public void onQuantityEntered(double quantity) {
        RowClickHandler handler = (RowClickHandler) this.delegate;
        EditorActionSpinner adapter = (EditorActionSpinner) handler.owner;
        // Moves to the clicked row first so the edit applies to it and not to whichever row was
        // current.
        adapter.moveToRow(handler.row);
        ClientDataSet payments = adapter.data.validationPaymentTable;
        payments.edit();
        payments.getField("SVPTOTALCOUNTING").setDouble(quantity);
        payments.save(true);
        // Redraws the list so the new counted total shows.
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns the position of the spinner's selected value among its items. It returns -1 when the
     * fragment has no helper or its activity is missing, finishing or destroyed, so no index is
     * given while the screen is going away.
     */
    @Override
    public int count2() {
        OrderFilterFragment orderFilterFragment = (OrderFilterFragment) this.delegate;
        if (orderFilterFragment.spinnerHelper == null || orderFilterFragment.getActivity() == null || orderFilterFragment.getActivity().isFinishing() || orderFilterFragment.getActivity().isDestroyed()) {
            return -1;
        }
        SpinnerHelper helper = orderFilterFragment.spinnerHelper;
        return helper.indexOf(helper.items, helper.selectedValue, false);
    }

}
