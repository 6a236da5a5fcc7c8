package ssu.table.renderer.conditional;

/**
 * Kinds of formatting. Each constant states the type expected in the action data of an Action.
 */
public enum ActionType {

    /**
     * Espera que o conteúdo da clausula seja do tipo Color
     */
    APPLY_BACKGROUND_COLOR,
    /**
     * Espera que o conteúdo da clausula seja do tipo Color
     */
    APPLY_TEXT_COLOR,
    /**
     * Espera que o conteúdo da clausula seja do tipo URL
     */
    APPLY_IMAGE,
    APPLY_IMAGE_WITH_NO_TEXT,
    /**
     * Espera que o conteúdo da clausula seja do tipo numérico. <br>
     * Ver valores em StyleConstants
     *
     * @see StyleConstants
     */
    APPLY_HORIZONTAL_ALLIGN,
    /**
     * Espera que o conteúdo da clausula seja do tipo numérico. <br>
     * Ver valores em StyleConstants
     *
     * @see StyleConstants
     */
    APPLY_VERTICAL_ALLIGN,
    /**
     * Espera que o conteúdo da clausula seja do tipo Font.
     *
     * @see Font
     */
    APPLY_FONT
}
