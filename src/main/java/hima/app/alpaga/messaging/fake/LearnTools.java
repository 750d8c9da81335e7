/*
 * Reads the rules string array resource into Rule pairs by chaining lines: each line is paired
 * with the line after it, and each "#"-separated part of the earlier line is paired with each part
 * of the later one. An "init" line breaks the chain, so its next line starts a new one. Any
 * exception is logged and the rules read so far are returned.
 */
package hima.app.alpaga.messaging.fake;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.Log;

import hima.app.alpaga.messaging.R;

import java.util.ArrayList;
import java.util.List;

public class LearnTools {
    private static final String DELIMITER = "init";

    public static List<Rule> learnRule(Context context) {
        List<Rule> ruleList = new ArrayList<>();
        String previousOutput = null;
        try {
            TypedArray lines = context.getResources().obtainTypedArray(R.array.rules);
            for (int i = 0; i < lines.length(); i++) {
                String l = lines.getString(i);
                Log.d("RULE", l + "-> added");
                if (l.equals(DELIMITER)) {
                    previousOutput = null;
                } else if (previousOutput != null) {
                    // For "a#b" followed by "c#d", four rules are added (a→c, a→d, b→c, b→d), and
                    // "c#d" then becomes the input side for the line after it.
                    String[] inputs = previousOutput.split("#");
                    String[] outputs = l.split("#");
                    for (String input : inputs) {
                        for (String o : outputs) {
                            ruleList.add(new Rule(input, o));
                        }
                    }
                    previousOutput = l;
                } else {
                    previousOutput = l;
                }
            }
            lines.recycle();
        } catch (Exception e) {
            Log.e("RULE", "Error in learning rules", e);
        }

        return ruleList;
    }
}
