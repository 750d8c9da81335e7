/*
 * Plain checks, run under Robolectric so the application's resources are available, of the
 * Restriction word checks, Message equality, Rule scoring, and the rules LearnTools learns for
 * ResponseGenerator.
 */
package hima.app.alpaga.thaihima;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import hima.app.alpaga.messaging.data.Message;
import hima.app.alpaga.messaging.fake.LearnTools;
import hima.app.alpaga.messaging.fake.ResponseGenerator;
import hima.app.alpaga.messaging.fake.Rule;
import hima.app.alpaga.messaging.tool.Restriction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.HashSet;
import java.util.List;

/** The rules the jobs rest on: the banned-word checks and カレン's replies. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * All-capital text and words broken up by punctuation or spaces are caught; six digits split
     * by a space fail only the strict check, while five digits pass it.
     */
    @Test
    public void restrictionCatchesUpperCaseDisguisedWordsAndSixDigitsOnlyWhenStrict() {
        assertTrue(Restriction.isNotAccepted("HELLO"));
        assertTrue(Restriction.isNotAccepted("F.u-c k!"));
        assertFalse(Restriction.isNotAccepted("Hello friends"));
        assertFalse(Restriction.isNotAccepted("call 123 456"));
        assertTrue(Restriction.isNotAcceptedStrict("call 123 456"));
        assertFalse(Restriction.isNotAcceptedStrict("call 12345"));
    }

    /**
     * Equality and hashing go by id: the same id m1 with a different flag, text and date gives one
     * set entry.
     */
    @Test
    public void messagesWithTheSameIdAreOneInAHashSet() {
        Message first = new Message("m1", "u2", "ハナコ", true, "やあ", new Date(1000));
        Message edited = new Message("m1", "u2", "ハナコ", false, "やあ!", new Date(2000));
        assertEquals(1, new HashSet<>(List.of(first, edited)).size());
    }

    /**
     * A full match, case ignored, scores 2, "good mornin" scores 10/11, and a single word or an
     * empty query scores 0.
     */
    @Test
    public void ruleScoresExactCloseAndFarQueries() {
        Rule rule = new Rule("good morning", "morning!");
        assertEquals(2, rule.getScore("good morning"), 0);
        assertEquals(2, rule.getScore("Good Morning"), 0);
        assertEquals(10.0 / 11, rule.getScore("good mornin"), 1e-9);
        assertEquals(0, rule.getScore("good"), 0);
        assertEquals(0, rule.getScore(""), 0);
    }

    @Test
    public void learnedChainsGiveTheBestScoringReply() {
        List<Rule> rules = LearnTools.learnRule(RuntimeEnvironment.getApplication());
        // "#" alternatives multiply, "init" ends a chain: 3x2 + 2x1 + 1 + 2x2 + 2x1 + 1.
        assertEquals(16, rules.size());
        // Alternatives are split into separate rules, so no rule that fully matches the learned
        // reply may still output the raw text 何してる#暇.
        for (Rule rule : rules) {
            assertFalse(rule.getScore("元気だよ、ありがとう") == 2 && rule.getOutput().equals("何してる#暇"));
        }

        // Replies come from the best-scoring learned rule; the unrelated long sentence gets null
        // rather than a reply.
        ResponseGenerator.setUp(RuntimeEnvironment.getApplication());
        assertEquals("元気だよ、ありがとう", ResponseGenerator.replyTo("元気"));
        assertEquals("私もタイが大好き", ResponseGenerator.replyTo("タイに行きた"));
        assertNull(ResponseGenerator.replyTo("まったく関係のない長い文章です"));
    }
}
