/*
 * Immutable filter objects for listing requests, built with Lombok builders that Jackson also uses
 * to read them from JSON. A generic key-to-values contract and the employee filter each flatten a
 * list of filters into a map keyed by filter key. A separate pair type maps a factory id to its
 * display name.
 */
package valvoria;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.NonNull;
import lombok.Value;
import valvoria.EmployeeDTOs.EmployeeListingFilter;

public interface FilterDTOs {

    interface FilterDTO<T> {
        @NonNull
        T getKey();
        @NonNull List<String> getValues();

        /**
         * Collects into a map of key to values. Collectors.toMap throws IllegalStateException when
         * two filters share a key and NullPointerException when a values list is null. An empty
         * input gives an empty map.
         */
        static <K> Map<K, List<String>> toMap(
                List<FilterDTO<K>> filterDTOs
        ) {
            return filterDTOs
                    .stream()
                    .collect(
                            Collectors.toMap(
                                    FilterDTO::getKey, FilterDTO::getValues
                            )
                    );
        }
    }

    @Value
    @Builder
    @AllArgsConstructor
    @JsonDeserialize(
            builder = EmployeeFilterDTO.EmployeeFilterDTOBuilder.class
    )
    class EmployeeFilterDTO {
        EmployeeListingFilter key;
        String displayName;
        List<?> values;

        /**
         * Does the same flattening as FilterDTO.toMap but drops displayName, so only key and
         * values reach the map; duplicate keys or null values make the collector throw.
         */
        public static Map<EmployeeListingFilter, List<?>> toMap(
                List<EmployeeFilterDTO> filterDTOs
        ) {
            return filterDTOs
                    .stream()
                    .collect(
                            Collectors.toMap(
                                    EmployeeFilterDTO::getKey,
                                    EmployeeFilterDTO::getValues
                            )
                    );
        }

        @JsonPOJOBuilder(withPrefix = "")
        public static class EmployeeFilterDTOBuilder {
        }
    }

    @Value
    @Builder
    @AllArgsConstructor
    @JsonDeserialize(
            builder = FactoryIdToNameFilter.FactoryIdToNameFilterBuilder.class
    )
    class FactoryIdToNameFilter {
        /**
         * Named value and displayName in JSON rather than by the field names.
         */
        @JsonProperty("value") String factoryId;
        @JsonProperty("displayName") String factoryName;

        @JsonPOJOBuilder(withPrefix = "")
        public static class FactoryIdToNameFilterBuilder {
        }
    }
}
