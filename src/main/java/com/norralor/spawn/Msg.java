/*
 * Builds styled chat text. prefix() makes a fresh bracketed Spawn tag, and info, ok and error
 * append the given text to it, each with its own formatting. hl, gray and white style a bare
 * fragment with no prefix, for appending inside such messages.
 */
package com.norralor.spawn;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_5250;

/** Messages du chat, avec le préfixe [Spawn]. */
public final class Msg {

    private Msg() {}

    /**
     * Each call builds new text objects, so callers can append to the result without altering any
     * other message.
     */
    public static class_5250 prefix() {
        return class_2561.method_43470("[").method_27692(class_124.field_1063)
                .method_10852(class_2561.method_43470("Spawn").method_27692(class_124.field_1064))
                .method_10852(class_2561.method_43470("] ").method_27692(class_124.field_1063));
    }

    /**
     * info uses the same formatting constant as gray, so plain info text matches gray fragments
     * appended to it.
     */
    public static class_5250 info(String t) {
        return prefix().method_10852(class_2561.method_43470(t).method_27692(class_124.field_1080));
    }

    public static class_5250 ok(String t) {
        return prefix().method_10852(class_2561.method_43470(t).method_27692(class_124.field_1060));
    }

    public static class_5250 error(String t) {
        return prefix().method_10852(class_2561.method_43470(t).method_27692(class_124.field_1061));
    }

    public static class_5250 hl(String t) {
        return class_2561.method_43470(t).method_27692(class_124.field_1065);
    }

    public static class_5250 gray(String t) {
        return class_2561.method_43470(t).method_27692(class_124.field_1080);
    }

    public static class_5250 white(String t) {
        return class_2561.method_43470(t).method_27692(class_124.field_1068);
    }
}
