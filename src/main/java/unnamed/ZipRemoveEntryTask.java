/*
 * Removes entries from a non-split zip archive by copying every kept entry's bytes into a new
 * temporary file beside it and then swapping that file in. executeTask walks the central directory
 * headers in sorted order and measures each entry as the gap to the next entry's local header
 * offset, or for the last one to the central directory offset. It then either copies that gap or
 * skips it. Skipping calls updateHeaderOffsets, which shifts later headers and the end records
 * down by the removed length, so the shared zipModel already describes the new layout when
 * entryWriter.finishArchive receives it.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import net.lingala.zip4j.exception.ZipException;

public final class ZipRemoveEntryTask extends ArchiveTask
{
    public final DesignationColumns entryWriter;
    public final ArchiveModel zipModel;
    
    public ZipRemoveEntryTask(final ArchiveModel zipModel, final DesignationColumns entryWriter, final NonLetteredCallback nonLetteredCallback) {
        super(nonLetteredCallback);
        this.zipModel = zipModel;
        this.entryWriter = entryWriter;
    }
    
    /**
     * On success the old archive is deleted and the temporary file is renamed onto its path, with
     * no rename tried if the delete fails; otherwise only the temporary file is deleted. Each
     * failing step goes to ThrowHelper.throwZipException with its own message.
     */
    public static void replaceArchive(final File archive, final File tempFile, final boolean success) {
        if (success) {
            if (!archive.delete()) {
                ThrowHelper.throwZipException("cannot delete old zip file");
                return;
            }
            if (!tempFile.renameTo(archive)) {
                ThrowHelper.throwZipException("cannot rename modified zip file");
            }
        }
        else if (!tempFile.delete()) {
            ThrowHelper.throwZipException("Could not delete temporary file");
        }
    }
    
    /**
     * Linear search by equals; a header not in the list goes to ThrowHelper.throwZipException
     * instead of yielding -1.
     */
    public static int indexOfHeader(final ArrayList list, final CentralFileHeader header) {
        for (int i = 0; i < list.size(); ++i) {
            if (((CentralFileHeader)list.get(i)).equals(header)) {
                return i;
            }
        }
        ThrowHelper.throwZipException("Could not find file header in list of central directory file headers");
        return 0;
    }
    
    @Override
    public final void executeTask(final Result result, final ProgressCounter progressCounter) throws IOException {
        final ItemListWrapper itemListWrapper = (ItemListWrapper)result;
        final ArchiveModel zipModel = this.zipModel;
        // Split or spanned archives go straight to the ZipException at the end.
        if (!zipModel.isSplitArchive) {
            final List items = itemListWrapper.items;
            final TaskConfig config = (TaskConfig)itemListWrapper.parameters;
            final ArrayList<String> list = new ArrayList<String>();
            // Keeps only names that currently have a file header; if none remain, the method
            // returns without touching the archive.
            for (final String s : (List<String>)items) {
                if (EventLogger2.findFileHeader(zipModel, s) != null) {
                    list.add(s);
                }
            }
            if (list.isEmpty()) {
                return;
            }
            final String path = zipModel.archiveFile.getPath();
            Random random = new SecureRandom();
            File file;
            // pick a temporary file name next to the archive that is not taken yet
            for (file = new File(ColumnRegistry.newBuilder(path).append(random.nextInt(10000)).toString()); file.exists(); file = new File(ColumnRegistry.newBuilder(path).append(random.nextInt(10000)).toString())) {
            }
            // success turns true only after every entry and finishArchive complete, and the
            // finally block uses it to choose between swapping in the new file and deleting it, so
            // an exception leaves the original archive in place.
            boolean success = false;
            try {
                try (final ArchiveOutputStream outputStream = new ArchiveOutputStream(file);
                     final RandomAccessFile input = new RandomAccessFile(zipModel.archiveFile, FileAccessMode.READ.getValue())) {
                    // Iterates a sorted copy, so removing headers from the model's own list below
                    // does not disturb this loop; removed headers stay in the copy.
                    final ArrayList headers = new ArrayList<>(zipModel.centralDirectory.fileHeaders);
                    Collections.sort(headers, new CountCellRenderer(0));
                    // Read position in the old archive; it advances by every entry's length,
                    // copied or skipped, while the output pointer advances only by copied bytes.
                    long offset = 0L;
                    final Iterator iterator = headers.iterator();
                    while (iterator.hasNext()) {
                        final CentralFileHeader header = (CentralFileHeader)iterator.next();
                        final int index = indexOfHeader(headers, header);
                        long nextOffset;
                        // The end of this entry is the next header's local offset or, for the last
                        // header, the central directory offset, taken from the Zip64 record when
                        // the archive uses Zip64.
                        if (index == headers.size() - 1) {
                            if (zipModel.usesZip64) {
                                nextOffset = zipModel.zip64EndRecord.directoryOffset;
                            }
                            else {
                                nextOffset = zipModel.endRecord.directoryOffset;
                            }
                        }
                        else {
                            nextOffset = ((CentralFileHeader)headers.get(index + 1)).localHeaderOffset;
                        }
                        // nextOffset and the output pointer are both new-archive positions,
                        // because each removal has already shifted later offsets down, so their
                        // difference is this entry's size. Example: entries at 0, 100 and 150 with
                        // the directory at 180, removing the second. The first measures 100, the
                        // second 150 minus 100 gives 50, and the third's end is the directory, now
                        // at 130, so 130 minus 100 gives 30.
                        final long length = nextOffset - outputStream.randomAccessFile.getFilePointer();
                        boolean remove = false;
                        for (final String s : list) {
                            // A name ending in '/' removes that folder and everything under it by
                            // prefix, so "docs/" matches "docs/a.txt"; any other name must match
                            // exactly.
                            if ((s.endsWith("/") && header.fileName.startsWith(s)) || header.fileName.equals(s)) {
                                remove = true;
                                break;
                            }
                        }
                        if (remove) {
                            this.updateHeaderOffsets(headers, header, length);
                            // The header must also leave the model's directory list; a header
                            // missing there aborts with a ZipException.
                            if (!zipModel.centralDirectory.fileHeaders.remove(header)) {
                                throw new ZipException("Could not remove entry from list of central directory headers");
                            }
                            offset += length;
                        }
                        else {
                            final int bufferSize = config.bufferSize;
                            final long end = offset + length;
                            // Negative or reversed ranges are rejected; an empty range copies
                            // nothing.
                            if (offset >= 0L && end >= 0L && offset <= end) {
                                if (offset != end) {
                                    // copy the kept entry unchanged into the new archive
                                    try {
                                        input.seek(offset);
                                        final long total = end - offset;
                                        byte[] buffer;
                                        // The buffer is no larger than the bytes left and shrinks
                                        // before the last read, so nothing past the entry is
                                        // copied. Example: 10000 bytes with a 4096 buffer are read
                                        // as 4096, 4096, then 1808.
                                        if (total < bufferSize) {
                                            buffer = new byte[(int)total];
                                        }
                                        else {
                                            buffer = new byte[bufferSize];
                                        }
                                        long copied = 0L;
                                        int read;
                                        while ((read = input.read(buffer)) != -1) {
                                            outputStream.write(buffer, 0, read);
                                            progressCounter.addProgress(read);
                                            copied += read;
                                            if (copied == total) {
                                                break;
                                            }
                                            if (buffer.length + copied > total) {
                                                buffer = new byte[(int)(total - copied)];
                                            }
                                        }
                                    }
                                    catch (IOException cause) {
                                        throw new ZipException(cause);
                                    }
                                }
                            }
                            else {
                                ThrowHelper.throwZipException("invalid offsets");
                            }
                            offset += length;
                        }
                        this.recalculate();
                    }
                    // Receives the model with all offsets and counts already adjusted and the
                    // stream positioned after the last kept entry.
                    this.entryWriter.finishArchive(zipModel, outputStream);
                    success = true;
                }
            }
            finally {
                replaceArchive(zipModel.archiveFile, file, success);
            }
            return;
        }
        ThrowHelper.throwZipException("This is a split archive. Zip file format does not allow updating split/spanned files");
    }
    
    @Override
    public final ZipOperation getTaskType() {
        return ZipOperation.REMOVE_ENTRY;
    }
    
    public final void updateHeaderOffsets(final ArrayList list, final CentralFileHeader header, final long removedLength) {
        // Negating Long.MIN_VALUE would overflow, so that length is refused with
        // ArithmeticException.
        if (removedLength != Long.MIN_VALUE) {
            final long delta = -removedLength;
            final int indexOfHeader = indexOfHeader(list, header);
            if (indexOfHeader != -1) {
                // Only headers after the removed one move; each local offset, and its Zip64
                // extended copy unless that holds -1, drops by the removed length.
                for (int i = indexOfHeader + 1; i < list.size(); ++i) {
                    final CentralFileHeader following = (CentralFileHeader)list.get(i);
                    following.localHeaderOffset += delta;
                    if (this.zipModel.usesZip64) {
                        final ExtendedEntryInfo extendedInfo = following.extendedInfo;
                        if (extendedInfo != null) {
                            final long localHeaderOffset = extendedInfo.localHeaderOffset;
                            if (localHeaderOffset != -1L) {
                                extendedInfo.localHeaderOffset = localHeaderOffset + delta;
                            }
                        }
                    }
                }
                final ArchiveModel zipModel = this.zipModel;
                final EndOfDirectoryRecord endRecord = zipModel.endRecord;
                // The end record's directory offset drops by the same length and its entry count
                // by one; the per-disk count is lowered only while it is above zero.
                endRecord.directoryOffset -= removedLength;
                --endRecord.entryCount;
                final int diskEntryCount = endRecord.diskEntryCount;
                if (diskEntryCount > 0) {
                    endRecord.diskEntryCount = diskEntryCount - 1;
                }
                // For Zip64 archives, the Zip64 end record and the locator's pointer to it move
                // down as well, and that record's count drops by one.
                if (zipModel.usesZip64) {
                    final ExtendedEndRecord zip64EndRecord = zipModel.zip64EndRecord;
                    zip64EndRecord.directoryOffset -= removedLength;
                    zip64EndRecord.entryCount = zip64EndRecord.entryCount - 1L;
                    zipModel.zip64Locator.endRecordOffset -= removedLength;
                }
                return;
            }
            ThrowHelper.throwZipException("Could not locate modified file header in zipModel");
            return;
        }
        throw new ArithmeticException("long overflow");
    }
}
