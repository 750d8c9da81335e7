/*
 * A Message that also carries a list of response strings. It is always built with read set to
 * true, and equality still depends only on the id.
 */
package hima.app.alpaga.messaging.data;

import java.util.Date;
import java.util.List;

@SuppressWarnings("WeakerAccess")
public class Question extends Message{

    private final List<String> responses;

    public Question(String id, String user, String userName, String message, List<String> responses, Date date) {
        super(id, user, userName, true, message, date);
        this.responses = responses;
    }

    public List<String> getResponses() {
        return responses;
    }

}
