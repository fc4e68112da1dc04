package unnamed;

/**
 * What the order header lets the user change in the order's footer (ORDMODIFPIED_ND2, stored as
 * the ordinal plus one; 0 means nothing changed): the discount, the escompte, or both.
 */
public enum RemiseMode {
    ModifRemise,
    ModifEscompte,
    ModifRemiseEtEscompte
}
