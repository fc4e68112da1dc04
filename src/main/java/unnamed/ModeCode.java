/*
 * Four fixed mode codes: SOR, RET, APP and OUV.
 */
package unnamed;

public enum ModeCode {
    SOR,
    RET,
    APP,
    OUV
}
