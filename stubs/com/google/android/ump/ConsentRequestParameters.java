/*
 * Stand-in for the User Messaging Platform's ConsentRequestParameters (see UserMessagingPlatform).
 */
package com.google.android.ump;

public class ConsentRequestParameters {

    private ConsentRequestParameters() {
    }

    public static class Builder {
        /**
         * The flag is ignored here; the real builder keeps it.
         */
        public Builder setTagForUnderAgeOfConsent(boolean underAge) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
