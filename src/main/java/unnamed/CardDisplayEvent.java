package unnamed;

public enum CardDisplayEvent {

    /**
     * Each event carries the text key returned by getText.
     */
    CardStatus("card_status"),
    CardWait("card_wait"),
    DisplayInsertCard("display_text_insert_card"),
    DisplayPleaseWait("display_text_please_wait"),
    DisplayTxAborted("display_text_tx_aborted"),
    EnterProtectedSession("enter_protected_session"),
    InitTransaction("init"),
    ;

    private final String mText;

    CardDisplayEvent(String text) {
        this.mText = text;
    }

    public String getText() {
        return this.mText;
    }
}
