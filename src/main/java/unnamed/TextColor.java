package unnamed;

import android.graphics.Color;

/**
 * Text colours offered by the mail settings' colour menu: the first 11 are the basic set, the
 * others are offered for the message only.
 */
public enum TextColor {
    NOIR("Noir", Color.BLACK),
    GRIS("Gris", Color.GRAY),
    ROUGE("Rouge", Color.RED),
    VERT("Vert", 0xFF008000),
    BLEU("Bleu", Color.BLUE),
    JAUNE("Jaune", 0xFFFFD700),
    ORANGE("Orange", 0xFFFFA500),
    VIOLET("Violet", 0xFF800080),
    ROSE("Rose", 0xFFFF69B4),
    MARRON("Marron", 0xFF8B4513),
    BLANC("Blanc", Color.WHITE),
    BLEU_MARINE("Bleu marine", 0xFF000080),
    BLEU_CIEL("Bleu ciel", 0xFF87CEEB),
    TURQUOISE("Turquoise", 0xFF40E0D0),
    VERT_FONCE("Vert foncé", 0xFF006400),
    VERT_CLAIR("Vert clair", 0xFF90EE90),
    BORDEAUX("Bordeaux", 0xFF800000),
    GRIS_CLAIR("Gris clair", Color.LTGRAY),
    GRIS_FONCE("Gris foncé", Color.DKGRAY);

    private final String label;
    private final int color;

    TextColor(String label, int color) {
        this.label = label;
        this.color = color;
    }

    public String getLabel() {
        return label;
    }

    public int getColor() {
        return color;
    }
}
