/*
 * Holds one chat message: an id, a sender id and display name, a read flag, the text and a date,
 * all fixed when it is built. It also has public type, sound and premium fields that the longer
 * constructors or any caller may set. Two messages are equal when they share a non-null id.
 */
package hima.app.alpaga.messaging.data;

import java.util.Date;

@SuppressWarnings("FieldCanBeLocal")
public class Message {
    /**
     * type and sound stay null, and premium stays false, unless a longer constructor sets them or
     * a caller assigns them.
     */
    @SuppressWarnings("WeakerAccess")
    public String type = null;

    @SuppressWarnings("WeakerAccess")
    public String sound = null;

    @SuppressWarnings("WeakerAccess")
    public boolean premium = false;

    private final String id;
    private final String user;
    private final String userName;
    private final boolean read;
    private final String message;
    private final Date date;

    public Message(String id, String user, String userName, boolean read, String message, Date date) {
        this.id = id;
        this.user = user;
        this.userName = userName;
        this.read = read;
        this.message = message;
        this.date = date;
    }

    public Message(String id, String user, String userName, boolean read, String message, Date date, boolean premium) {
        this(id, user, userName, read, message, date);
        this.premium = premium;
    }

    public Message(String id, String user, String userName, boolean read, String message, Date date, String type, String sound) {
        this(id, user, userName, read, message, date);
        this.type = type;
        this.sound = sound;
    }

    /**
     * Chains through the type/sound constructor, so every overload ends in the six-argument
     * constructor.
     */
    public Message(String id, String user, String userName, boolean read, String message, Date date, String type, String sound, boolean premium) {
        this(id, user, userName, read, message, date, type, sound);
        this.premium = premium;
    }

    public String getId() {
        return id;
    }

    public String getUser() {
        return user;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isRead() {
        return read;
    }

    public String getMessage() {
        return message;
    }

    public Date getDate() {
        return date;
    }

    @Override
    @SuppressWarnings("SimplifiableIfStatement")
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Message message = (Message) o;

        // Only the id is compared, so two objects with the same non-null id are equal even when
        // their text, read flag or date differ. A message with a null id is equal only to itself,
        // through the identity check above.
        return id != null && id.equals(message.id);
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0. This agrees with equals, because such a message is equal only to
        // itself.
        return id != null ? id.hashCode() : 0;
    }

}
