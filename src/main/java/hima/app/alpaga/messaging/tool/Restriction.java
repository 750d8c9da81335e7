/*
 * Checks user text before it is accepted and limits how often a message can be sent. Both text
 * checks reject text made only of capitals, then lower-case it and strip separators through
 * simpleString, and look for any listed word as a substring. The strict check also applies the
 * regexList patterns. checkDate keeps a minimum gap between messages using the shared
 * Preferences.lastDate.
 */
package hima.app.alpaga.messaging.tool;

import hima.app.alpaga.messaging.data.Preferences;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class Restriction {

    /**
     * 1000 * 60 * 10 = 600,000 ms, that is ten minutes.
     */
    private final static int MINIMAL_TIME = 1000*60*10; //The time between two messages.

    //This is the list of bad word.
    public static final String[] wordList = {"\u3048\u3063\u3061", "\u30a8\u30c3\u30c1", "\u3048\u25cb\u3061",
            "\u30a8\u30c1", "\u3061\u3093\u3053", "\u30c1\u30f3\u30b3", "\u63f4\u4ea4", "\u30bb\u30d5\u30ec",
            "\u305b\u3075\u308c", "\u307e\u3093\u3053", "\u5de8\u4e73", "\u7206\u4e73", "\u304d\u3087\u4e73",
            "\u30de\u30f3\u30b3", "\u30e0\u30e9\u30e0\u30e9", "\u3080\u3089\u3080\u3089", "\u98a8\u4fd7",
            "\u3075\u3046\u305e\u304f", "\u3075\u305e\u304f", "\u30bb\u30c3\u30af\u30b9", "\u88f8",
            "\u306f\u3060\u304b", "\u30cf\u30c0\u30ab", "\u30aa\u30ca\u30cb\u30fc", "\u30aa\u30ca\u30cb",
            "\u304a\u306a\u306b", "\u30d0\u30ab", "\u3070\u304b", "\u30d7\u30c1", "\u3077\u3061", "sex", "fuck",
            "prostitute", "stupid", "slut", "pussy", "chatte", "bitch", "terrorism", "shut up", "garbage", "disgust",
            "horny", "naked", "nude", "squirt", "horny", "\u304a\u306a\u306b\u30fc", "\u304a\u3063\u3071\u3044",
            "\u30aa\u30c3\u30d1\u30a4", "\u30a2\u30ca\u30eb", "\u30a8\u30ed", "\u4e2d\u51fa\u3057",
            "\u306a\u304b\u3060\u3057", "\u4e2d\u3060\u3057", "\u30ca\u30ab\u30c0\u30b7", "\u5b50\u5bae",
            "\u524a\u9664", "\u3066\u3081\u3048", "\u3066\u3081\u3047", "\u30c6\u30e1\u30a7", "\u4e0d\u7d30\u5de5",
            "\u618e\u3057\u307f", "\u6068\u307f", "\u60aa\u5fb3\u696d\u8005", "\u6b7b\u4f53", "\u81a3\u81ed\u3044",
            "\u0398", "\u039b", "\u4e2d\u50b7", "\u03a6", "\u03a3", "\u60aa\u53e3", "\u30d6\u30ed\u30c3\u30af",
            "\u6b7b\u306d", "\u6bba\u3057", "\u50b7\u3064", "\u62b9\u6bba", "\u690d\u6c11\u5730", "\u6c88\u6ca1",
            "\u6b6a\u66f2", "\u7cbe\u795e\u75c5", "\u53cd\u65e5", "\u65ad\u7d76", "\u7cbe\u795e\u75c5",
            "\u72af\u7f6a\u8005", "\u91ce\u90ce", "\u5909\u614b", "\u898b\u305b\u5408\u3044", "\uc139\uc2a4",
            "\uc1391\uc2a4", "\uc139\uc218", "\uc13b", "\uc8fd\uc600", "\uc820\uc7a5", "\uc528\ubc1c", "\ubcd1\uc2e0",
            "\uc5ff\uba39\uc5b4", "\ubbf8\uce5c\ub188", "\ubbf8\uce5c\ub144", "\uac78\ub808\uac19\uc740 \ub144",
            "\uaebc\uc800", "\uc539\uc0c8\ub07c", "\uc9c0\ub784", "\uc2dc\ubc1c\ub77c\ub9c8",
            "\uc77c\ubcf8\uc81c\uad6d\uc8fc", "\uc2dc\ubc1c", "\uc528\ubc1c", "\uc528\ud314", "\uc539\ud314",
            "\uc2ed\ud314", "\u8272\u804a", "\u6027\u7231", "\u523b\u8680", "\u597d\u8272", "\u4ed6\u5988\u7684",
            "\u50bb\u5c44", "\u808f\u4f60\u5988", "\u8d31\u5973\u4eba", "\u62cd\u9a6c\u5c41", "\u7b28\u86cb",
            "\u574f\u86cb", "\u6df7\u86cb", "\u53d8\u6001", "\u6253\u98de\u673a", "\u505a\u611b", "\u6027\u611b",
            "\u523b\u8755", "\u4ed6\u5abd\u7684", "\u808f\u4f60\u5abd", "\u8ce4\u5973\u4eba", "\u62cd\u99ac\u5c41",
            "\u58de\u86cb", "\u6df7\u86cb", "\u8b8a\u614b", "\u6253\u98db\u6a5f", "\u52a0\u6211", "\u505a\u7231", "3P",
            "http://", "https://", "www.", "\u0e40\u0e07\u0e35\u0e48\u0e22\u0e19\u0e2d\u0e22\u0e39\u0e48"};

    //Check if the message match the reg expression.
    private static final String[] regexList = {
            "[0-9]{6}" // six digits in a row
    };

    //Lower the text an remove characters.
    private static String simpleString(String text) {
        // Example: "S e-x!" becomes "sex". Half- and full-width spaces, dashes and tildes are
        // removed, along with brackets, dots and "!"; other punctuation such as "/" or "," stays.
        return text.toLowerCase()
                .replace(" ","")//半角
                .replace("\u3000","")//全角
                .replace("-","")//半角
                .replace("\u30fc","")//全角
                .replace("~","")//半角
                .replace("\u301c","")//全角
                .replace("(","")//半角
                .replace(")","")//半角
                .replace("\uff08","")//全角
                .replace("\uff09","")//全角
                .replace(".","")
                .replace("!","");
    }

    //Returns true when the message is all upper case or contains a listed word.
    public static boolean isNotAccepted(final String text) {
        // isAllUpperCase is true only when every character is an upper-case letter. So "HELLO" is
        // rejected, while "HELLO WORLD" is not because of its space, and empty text gives false.
        if(StringUtils.isAllUpperCase(text)) {
            return true;
        }

        // Matching runs on the lower-cased text with spaces, dashes, tildes, brackets, dots and
        // "!" removed, so spaced or punctuated variants still match; each listed word is lower-cased
        // and loses its spaces too.
        String simplify = simpleString(text);

        for(String rule : wordList){
            if(simplify.contains(rule.toLowerCase().replace(" ","")))
                return true;
        }
        return false;
    }

    //Check the message is not accepted.
    public static boolean isNotAcceptedStrict(final String text) {
        // Same capitals rule as isNotAccepted.
        if(StringUtils.isAllUpperCase(text)) {
            return true;
        }

        String simplify = simpleString(text);

        // The word check is the same as in isNotAccepted; only the pattern step below is added.
        for(String rule : wordList){
            if(simplify.contains(rule.toLowerCase().replace(" ","")))
                return true;
        }
        // Each pattern is compiled on every call and searched anywhere in the simplified text; for
        // example "12 34-56" becomes "123456", which matches six digits in a row.
        for (String regexRule : regexList) {
            Pattern pattern = Pattern.compile(regexRule);
            Matcher matcher = pattern.matcher(simplify);
            if (matcher.find()) {
                return true;
            }
        }
        return false;
    }

    //Check if the time passed is enough.
    public static boolean checkDate() {
        long now = new Date().getTime();
        // Returns true while the last accepted message is under ten minutes old. Example: with
        // lastDate at 0 ms, a call at 300,000 ms returns true and leaves lastDate unchanged, while
        // a call at 700,000 ms returns false and moves lastDate to 700,000. Rejected calls do not
        // restart the wait.
        if((now - Preferences.lastDate) < MINIMAL_TIME) {
            return true;
        } else {
            Preferences.lastDate = now;
            return false;
        }
    }
}
