/*
 * Two state enums, each written to JSON as its key string. Completion states can also be looked up
 * by key or by display label, ignoring case. If nothing matches, the lookup throws
 * IllegalArgumentException.
 */
package valvoria.tna_order_template;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.Arrays;

public interface TOTProgressDTOs {
    public enum TotDefinitionState {
        TOT_DEFINED("TOT_DEFINED"),
        TOT_UNDEFINED("TOT_UNDEFINED");

        private final String key;

        TotDefinitionState(String key) {
            this.key = key;
        }

        @JsonValue
        @Override
        public String toString() {
            return key;
        }

        public String getKey() {
            return key;
        }
    }

    public enum TotCompletionState {
        TOT_NOT_STARTED("TOT_NOT_STARTED", "NOT STARTED"),
        TOT_IN_PROGRESS("TOT_IN_PROGRESS", "IN PROGRESS"),
        /**
         * The label "COMPLETED" differs from the key stem, so fromDisplayName("COMPLETE") throws.
         */
        TOT_COMPLETE("TOT_COMPLETE", "COMPLETED"),
        TOT_CLOSED("TOT_CLOSED", "CLOSED");

        private final String key;
        private final String displayName;

        TotCompletionState(String key, String displayName) {
            this.key = key;
            this.displayName = displayName;
        }

        /**
         * Intended to be used by a JSON caller.
         */
        @JsonCreator
        public static TotCompletionState fromString(String key) {
            // Example: "tot_in_progress" matches TOT_IN_PROGRESS. A null key matches nothing,
            // since equalsIgnoreCase(null) is false, so it throws.
            return Arrays.stream(TotCompletionState.values())
                    .filter(e -> e.key.equalsIgnoreCase(key))
                    .findFirst()
                    .orElseThrow(() -> new IllegalArgumentException("Invalid key: " + key + " for TotCompletionState"));
        }

        /**
         * Matches labels such as "in progress", which has a space where the key has an underscore;
         * keys are not accepted here.
         */
        public static TotCompletionState fromDisplayName(String displayName) {
            return Arrays.stream(TotCompletionState.values())
                    .filter(e -> e.displayName.equalsIgnoreCase(displayName))
                    .findFirst()
                    .orElseThrow(() -> new IllegalArgumentException("Invalid display name: " + displayName + " for TotCompletionState"));
        }

        @JsonValue
        @Override
        public String toString() {
            return key;
        }

        public String getDisplayName() {
            return displayName;
        }

        public String getKey() {
            return key;
        }
    }
}
