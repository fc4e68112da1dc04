/*
 * Maps input key codes to enum constants and back: each constant carries an int, and valueOf(int)
 * returns the constant whose code matches.
 */
package unnamed;

public enum InputKey {

    None(0x00),
    Return(0x0D),
    Tab(0x09),
    Space(0x20),

    Comma(0x2C),
    Semicolon(0x3B),

    LF_Character(0x0101),
    CR_Character(0x0102),
    CRLF_Character(0x0103),
    IME_Action(0x0104),

    NotSupport(-1);



    private final int value;


    InputKey(int value) {
        this.value = value;
    }

    /**
     * Returns the same value as value().
     */
    public int getValue(){
        return value;
    }

    public int value(){
        return value;
    }

    /**
     * A code that matches no constant falls back to None, so valueOf(0x42) gives None while
     * valueOf(-1) gives NotSupport. This overloads the built-in name-based valueOf(String).
     */
    public static InputKey valueOf(int value){
        return switch (value){
            case None_ -> None;
            case Return_ -> Return;
            case Tab_ -> Tab;
            case Space_ -> Space;

            case Comma_ -> Comma;
            case Semicolon_ -> Semicolon;

            case       LF_INPUT_CHAR-> LF_Character;
            case       CRLF_INPUT_CHAR -> CRLF_Character;
            case       CR_INPUT_CHAR_ -> CR_Character;
            case       IME_ACTION -> IME_Action;
            case       NOTSUPPORT -> NotSupport;

            default -> None;
        };
    }

    /**
     * These are the switch labels used by valueOf(int); each must equal the code given to the
     * matching constant.
     */
    private final static int None_ = 0x00;
    private final static int Return_ = 0x0D;
    private final static int Tab_ = 0x09;
    private final static int Space_ = 0x20;
    private final static int Comma_ = 0x2C;
    private final static int Semicolon_ = 0x3B;

    private final static int LF_INPUT_CHAR = 0x0101;
    private final static int CR_INPUT_CHAR_ = 0x0102;
    private final static int CRLF_INPUT_CHAR = 0x103;
    private final static int IME_ACTION = 0x104;
    private final static int NOTSUPPORT = -1;

}
