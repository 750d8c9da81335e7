/*
 * Picks a reply to a query by scoring it against every learned Rule, summing scores per output
 * text, and returning one of the outputs with the highest total, chosen at random among ties. It
 * returns null when no rule scores above 0.2. The rules are loaded once by setUp into static state
 * shared by all callers, so replyTo finds no rule until setUp has run.
 */
package hima.app.alpaga.messaging.fake;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ResponseGenerator {
    private static final double MINSCORE = 0.2;
    private static final Random rand = new Random();

    private static List<Rule> rules = null;
    private static final List<Rule> keywordRules = null;


    public static String replyTo(String query) {
        return generateReply(query);
    }

    public static void setUp(Context c) {
        if (rules == null) {
            rules = LearnTools.learnRule(c);
        }
    }

    /**
     * Summing means an output reached from several matching inputs can outrank one reached from a
     * single better match, e.g. 0.6 + 0.7 = 1.3 beats 1.0.
     */
    private static void addToMap(Map<String, Double> m, String key, double value) {
        if (m.containsKey(key)) {
            value += m.get(key);
        }
        m.put(key, value);
    }

    private static String generateReply(String q) {
        Map<String, Double> scoreMap = new HashMap<>();
        double score;
        if (rules != null) {
            for (Rule r : rules) {
                score = r.getScore(q);
                // Only scores strictly above MINSCORE count, so a score of exactly 0.2 is dropped.
                if (score > MINSCORE) {
                    addToMap(scoreMap, r.getOutput(), score);
                }
            }
        }
        if (keywordRules != null) {
            for (Rule r : keywordRules) {
                score = r.getScore(q);
                if (score > MINSCORE) {
                    addToMap(scoreMap, r.getOutput(), score);
                }
            }
        }
        // Every map value is above 0.2, so the first key always beats the starting max of 0; with
        // totals {x: 2, y: 2, z: 0.8}, choice ends as [x, y] and one is picked at random.
        double max = 0;
        List<String> choice = new ArrayList<>();
        for (String s : scoreMap.keySet()) {
            score = scoreMap.get(s);
            if (score > max) {
                choice.clear();
                choice.add(s);
                max = score;
            } else if (score == max) {
                choice.add(s);
            }
        }
        if (choice.isEmpty()) {
            return null;
        }
        return choice.get(rand.nextInt(choice.size()));
    }
}
