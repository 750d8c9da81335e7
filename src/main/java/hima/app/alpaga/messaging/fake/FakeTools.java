/*
 * Builds placeholder chat messages, each with a random body from a fixed list, the fake id as both
 * ids, a fixed username and a random time up to 12 hours before now.
 */
package hima.app.alpaga.messaging.fake;

import hima.app.alpaga.messaging.data.Message;

import java.util.Date;
import java.util.Random;

public class FakeTools {
    public static final int TIMERANGE = 43200000;//(12 hours en ms)

    public static final String FAKE = "fake";
    public static final String USERNAME = "カレン";
    private static final Random rand = new Random();
    public static String[] bodies = {"絡もう！", "友達が欲しい", "寂しいです", "よろしくお願いします", "一緒に話しましょう！", "皆は何してますか", "暇ですね", "いい人いないかな", "ハロー", "頭痛いです", "風邪気味かも", "変態な人は嫌だよ！"};



    public static Date getRandomDate(int day) {
        // The offset is below TIMERANGE * day ms, so day 1 goes back up to 12 hours; the product
        // is an int, so day 0, or any day above 49 (which overflows), makes nextInt throw.
        long offset = rand.nextInt(TIMERANGE * day);
        long msec = new Date().getTime() - offset;
        return new Date(msec);
    }

    public static Message getFakeMessage() {
        String body = bodies[rand.nextInt(bodies.length)];
        return new Message(FAKE, FAKE, USERNAME, true, body, getRandomDate(1));
    }
}
