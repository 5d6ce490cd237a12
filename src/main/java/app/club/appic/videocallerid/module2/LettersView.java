package app.club.appic.videocallerid.module2;

/**
 * The capital letters that a contact's initial is matched against.
 */
public class LettersView {

    public static final String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
}
