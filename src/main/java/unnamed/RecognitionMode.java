package unnamed;

/**
 * What the voice dictation of a delivery dialog is filling: nothing chosen yet, the delivered
 * remark or the not-delivered remark.
 */
public enum RecognitionMode {
    Default,
    Delivred,
    NotDelivred
}
