package unnamed

/**
 * The card-reader SDK's reader-name helper: a saved reader's Bluetooth name ends with its serial
 * number after the model name ("<model> <serial>" or "<model>-<serial>").
 */
object SharedUtils {
    /** The serial number at the end of a reader name, or null when there is no name. */
    @JvmStatic
    fun convertReaderName(readerName: String?): String? =
        readerName?.trim()?.substringAfterLast(' ')?.substringAfterLast('-')
}
