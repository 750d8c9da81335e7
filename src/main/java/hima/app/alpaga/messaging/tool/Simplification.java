/*
 * Lower-cases text and deletes every listed punctuation mark, symbol and emoji; for example,
 * "Hi!~" becomes "hi".
 */
package hima.app.alpaga.messaging.tool;

public class Simplification {
    /**
     * Each entry is removed wherever it occurs, so the order of entries does not change the
     * result.
     */
    private static final String[] wordList = {
            ".",//半角
            "\u3002", // Japanese
            ",", "\u3001", "\uff0c", "\uff0e", // Japanese
            "\u263a", "\ud83d\ude4f", "\ud83d\ude4d",

            "~","\uff5e",//半角・全角
            "-","\u30fc",//半角・全角
            "\u30fb",
            "!","\uff01","\u2755","\u2049"};

    //Lower the text an remove characters.
    public static String simplify(String text) {
        String simpleText = text.toLowerCase();

        for(String replace: wordList){
            simpleText = simpleText.replace(replace, "");
        }

        return simpleText;
    }
}
