/*
 * Immutable JSON data carriers describing an account, its clusters and factories, and per-factory
 * working-day and shift data. Each class combines Lombok @Value and @Builder with @JsonDeserialize
 * pointing at its own Lombok builder. The empty builder declaration adds
 * @JsonPOJOBuilder(withPrefix = ""), so Jackson calls the builder's unprefixed methods and then
 * build(). Lombok @NonNull makes construction throw when a required field is missing or null. Some
 * classes use snake_case names and others keep the Java field names.
 */
package valvoria.accounts;

import static com.fasterxml.jackson.annotation.JsonInclude.Include.NON_NULL;
import static java.util.stream.Collectors.toList;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.KeyDeserializer;
import com.fasterxml.jackson.databind.PropertyNamingStrategy.SnakeCaseStrategy;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.List;
import java.util.Map;

import lombok.Builder;
import lombok.NonNull;
import lombok.Value;

import valvoria.AccountDTOs.AccountId;
import valvoria.AccountDTOs.FactoryId;
import valvoria.shift.ShiftDTOs.DayType;
import valvoria.shift.ShiftIdDefinitions.BaseShiftId;
import valvoria.utils.serializationutils.DateTimeSerializationUtils.DateTimeAsEpochSerializer;
import valvoria.utils.serializationutils.DateTimeZoneSerializationUtils.DateTimeZoneAsStringSerializer;
import valvoria.utils.serializationutils.DateTimeZoneSerializationUtils.DateTimeZoneFromStringDeserializer;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public interface AccountsDTOs {

    @JsonInclude(NON_NULL)
    @Value
    @Builder
    @JsonNaming(SnakeCaseStrategy.class)
    @JsonDeserialize(builder = AccountDTO.AccountDTOBuilder.class)
    class AccountDTO {

        @NonNull AccountId accountId;

        @NonNull String accountName;

        /**
         * The zone goes through the custom string serializer and deserializer pair, so the same
         * textual form is written and read back.
         */
        @NonNull
        @JsonSerialize(using = DateTimeZoneAsStringSerializer.class)
        @JsonDeserialize(using = DateTimeZoneFromStringDeserializer.class)
        DateTimeZone timeZone;

        @NonNull List<ClusterDTO> clusters;

        /**
         * Concatenates every cluster's factories in cluster order, then list order. Duplicates are
         * kept, and a cluster with an empty list contributes nothing.
         */
        public List<FactoryDTO> flattenedFactories(){
            return clusters
                    .stream()
                    .flatMap(clusterDTO -> clusterDTO.getFactories().stream())
                    .collect(toList());
        }

        @JsonIgnore
        public boolean isSingleFactoryAccount(){
            // Counts factories across all clusters, not clusters. With two clusters holding one
            // and zero factories the size is 1, so the result is true.
            return flattenedFactories().size() == 1;
        }

        /**
         * Yields ids in the same order as flattenedFactories and keeps any repeats.
         */
        public List<FactoryId> factoryIds(){
            return clusters
                    .stream()
                    .flatMap(clusterDTO -> clusterDTO.getFactories().stream().map(FactoryDTO::getFactoryId))
                    .collect(toList());
        }

        @JsonNaming(SnakeCaseStrategy.class)
        @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
        public static class AccountDTOBuilder {}
    }

    @JsonInclude(NON_NULL)
    @Value
    @Builder
    @JsonNaming(SnakeCaseStrategy.class)
    @JsonDeserialize(builder = ClusterDTO.ClusterDTOBuilder.class)
    class ClusterDTO {

        @NonNull
        String name;

        @NonNull
        List<FactoryDTO> factories;

        @JsonNaming(SnakeCaseStrategy.class)
        @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
        public static class ClusterDTOBuilder {}
    }

    @JsonInclude(NON_NULL)
    @Value
    @Builder
    @JsonNaming(SnakeCaseStrategy.class)
    @JsonDeserialize(builder = FactoryDTO.FactoryDTOBuilder.class)
    class FactoryDTO {

        @NonNull FactoryId factoryId;

        @NonNull
        String city;

        @NonNull
        String country;

        public String location(){
            return country + "/" + city;
        }

        @JsonNaming(SnakeCaseStrategy.class)
        @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
        public static class FactoryDTOBuilder {}
    }

    @JsonInclude(NON_NULL)
    @Value
    @Builder
    @JsonNaming(SnakeCaseStrategy.class)
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonDeserialize(builder = FactoryAndDepartmentsDTO.FactoryAndDepartmentsDTOBuilder.class)
    class FactoryAndDepartmentsDTO{
        AccountId accountId;
        FactoryId factoryId;
        List<String> departments;

        @JsonNaming(SnakeCaseStrategy.class)
        @JsonIgnoreProperties(ignoreUnknown = true)
        @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
        public static class FactoryAndDepartmentsDTOBuilder {}
    }

    @JsonInclude(NON_NULL)
    @Value
    @Builder
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonDeserialize(builder = AccountInfoDTO.AccountInfoDTOBuilder.class)
    class AccountInfoDTO {

        @NonNull
        AccountId accountId;

        @NonNull
        String accountName;

        @NonNull
        @JsonSerialize(using = DateTimeZoneAsStringSerializer.class)
        @JsonDeserialize(using = DateTimeZoneFromStringDeserializer.class)
        DateTimeZone timeZone;

        // working days per factory
        @NonNull
        List<FactoryWorkingDaysInfoDTO> factoryWorkingDaysInfoDTOS;

        // shift info per factory, each with a base shift id
        @NonNull
        List<FactoryShiftInfoDTO> factoryShiftInfoDTOS;

        /**
         * Ids come only from the working-days list, with one per entry in list order. Factories
         * that appear only in factoryShiftInfoDTOS are not included.
         */
        public List<FactoryId> factoryIds(){
            return factoryWorkingDaysInfoDTOS
                    .stream()
                    .map(FactoryWorkingDaysInfoDTO::getFactoryId)
                    .collect(toList());
        }

        @JsonIgnoreProperties(ignoreUnknown = true)
        @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
        public static class AccountInfoDTOBuilder {}
    }

    @JsonInclude(NON_NULL)
    @Value
    @Builder
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonDeserialize(builder = FactoryShiftInfoDTO.FactoryShiftInfoDTOBuilder.class)
    class FactoryShiftInfoDTO {

        @NonNull FactoryId factoryId;

        @NonNull BaseShiftId shiftId;

        @NonNull String shiftName;

        @JsonIgnoreProperties(ignoreUnknown = true)
        @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
        public static class FactoryShiftInfoDTOBuilder {}
    }

    // needed for jackson to deserialize a map with DateTimes as keys
    // as keys are assumed to be strings apparently
    class DateTimeKeyDeserializer extends KeyDeserializer{
        /**
         * Jackson hands map keys to this method as strings.
         */
        @Override
        public DateTime deserializeKey(String key, DeserializationContext ctxt){
            // The key must be decimal epoch milliseconds, and a non-numeric key makes
            // Long.parseLong throw NumberFormatException. The result is in the JVM default zone,
            // so "0" becomes the epoch instant shown in that zone.
            return new DateTime(Long.parseLong(key));
        }
    }

    @JsonInclude(NON_NULL)
    @Value
    @Builder
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonDeserialize(builder = FactoryWorkingDaysInfoDTO.FactoryWorkingDaysInfoDTOBuilder.class)
    class FactoryWorkingDaysInfoDTO {

        @NonNull
        FactoryId factoryId;

        /**
         * Keys are read back by DateTimeKeyDeserializer. Epoch millis keep the instant but not the
         * original zone, so after a round trip the keys carry the default zone.
         */
        @JsonSerialize(keyUsing = DateTimeAsEpochSerializer.class) // keys are written as epoch millis
        @JsonDeserialize(keyUsing = DateTimeKeyDeserializer.class)
        @NonNull
        Map<DateTime, DayType> dateTimeToDayTypeMap;

        @JsonIgnoreProperties(ignoreUnknown = true)
        @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
        public static class FactoryWorkingDaysInfoDTOBuilder {}
    }

    /**
     * This class has no NON_NULL, naming strategy or ignoreUnknown setting, so its JSON uses the
     * plain names factoryId and factoryName.
     */
    @Value
    @Builder
    @JsonDeserialize(builder = FactoryIdAndNameDTO.FactoryIdAndNameDTOBuilder.class)
    class FactoryIdAndNameDTO{
        @NonNull FactoryId factoryId;
        @NonNull String factoryName;

        @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
        public static class FactoryIdAndNameDTOBuilder {}
    }
}
