/*
 * Holds a user's profile as a Serializable value with defaults for every field except id.
 * Preferences builds it with getProfile and reads it back with setProfile.
 */
package hima.app.alpaga.messaging.data;

import java.io.Serializable;

/**
 * data from profile.
 */
@SuppressWarnings({"CanBeFinal", "WeakerAccess"})
public class Profile implements Serializable {

    private String id;

    private String name = "(*_*)";

    private String profileID = "";

    private String sex = "0";

    private String age = "20";

    private String place = "";

    private String profile = "";

    // Only the constructors assign point, so it is never null and the unboxing in getPoint is
    // safe.
    private Integer point = 0;

    // Keeps every default and leaves id null.
    public Profile() {
    }

    public Profile(String id) {
        this.id = id;
    }

    // Preferences.getProfile calls this with its userID as profileID and userText as profile.
    public Profile(String id, String name, String profileID, String sex, String age, String place, String profile, int point) {
        this.id = id;
        this.name = name;
        this.profileID = profileID;
        this.sex = sex;
        this.age = age;
        this.place = place;
        this.profile = profile;
        this.point = point;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getProfileID() {
        return profileID;
    }

    public String getSex() {
        return sex;
    }

    public String getAge() {
        return age;
    }

    public String getPlace() {
        return place;
    }

    public String getProfile() {
        return profile;
    }

    public int getPoint() {
        return point;
    }

}
