/*
 * Scores how closely a query matches the rule's input with a case-insensitive edit distance capped
 * at 5, and carries the reply text that goes with that input.
 */
package hima.app.alpaga.messaging.fake;

import android.util.Log;

import org.apache.commons.text.similarity.LevenshteinDistance;

public class Rule {

    private static final LevenshteinDistance LEVENSHTEIN_DISTANCE = new LevenshteinDistance(5);

    private final String input;
    private final String output;

    public Rule(String i, String o) {
        input = i;
        output = o;
    }

    public String getOutput() {
        return output;
    }

    public double getScore(String query) {
        // An empty query scores 0, which also keeps the ratio below from dividing by a zero
        // length.
        if (query.isEmpty()) {
            return 0;
        } else {
            final String normalizedInput = input.toLowerCase();
            final String normalizedQuery = query.toLowerCase();
            if (input.equals(query)) {
                return 2;
            }
            // With a threshold of 5, apply returns -1 once the distance exceeds 5, and the range
            // check below turns that into 0.
            int distance = LEVENSHTEIN_DISTANCE.apply(normalizedQuery, normalizedInput);
            if (distance == 0) {
                return 2;
            }
            if (distance >= 0 && distance <= 5) {
                // Share of query characters left after the edits: a 10-character query at distance
                // 3 gives 0.7, while any share of 0.5 or less scores 0.
                double s = (double) (normalizedQuery.length() - distance) / normalizedQuery.length();
                if (s <= 0.5) return 0;
                Log.d("RULE", normalizedInput + " - " + normalizedQuery + "->" + s);
                return s;
            }
            return 0;

        }
    }

}
