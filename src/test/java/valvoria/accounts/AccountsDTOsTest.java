/*
 * Tests the account DTOs with a plain ObjectMapper. AccountDTO is read from snake_case JSON, and
 * its helpers flatten clusters into factories. AccountInfoDTO keys working days by
 * epoch-millisecond strings and drops unknown fields. A non-numeric date key and an incomplete
 * account are rejected. Written and read JSON are compared as trees, so names and values are
 * checked but field order is not.
 */
package valvoria.accounts;

import static java.util.stream.Collectors.toList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.jupiter.api.Test;

import valvoria.AccountDTOs.AccountId;
import valvoria.AccountDTOs.FactoryId;
import valvoria.accounts.AccountsDTOs.AccountDTO;
import valvoria.accounts.AccountsDTOs.AccountInfoDTO;
import valvoria.accounts.AccountsDTOs.DateTimeKeyDeserializer;
import valvoria.accounts.AccountsDTOs.FactoryAndDepartmentsDTO;
import valvoria.accounts.AccountsDTOs.FactoryDTO;
import valvoria.accounts.AccountsDTOs.FactoryIdAndNameDTO;
import valvoria.shift.ShiftDTOs.DayType;
import valvoria.shift.ShiftIdDefinitions.BaseShiftId;

class AccountsDTOsTest {
    private final ObjectMapper mapper = new ObjectMapper();

    @Test
    void accountIsReadFromSnakeCaseAndWrittenBack() throws Exception {
        String json = """
                {"account_id":"A1","account_name":"Acme","time_zone":"Asia/Kolkata","clusters":[
                 {"name":"North","factories":[{"factory_id":"F1","city":"Delhi","country":"IN"}]},
                 {"name":"South","factories":[{"factory_id":"F2","city":"Delft","country":"NL"}]}]}""";
        AccountDTO account = mapper.readValue(json, AccountDTO.class);

        assertEquals(new AccountId("A1"), account.getAccountId());
        assertEquals(DateTimeZone.forID("Asia/Kolkata"), account.getTimeZone());
        // The expected order follows the clusters as listed, so F1 from North comes before F2 from
        // South.
        assertEquals(List.of(new FactoryId("F1"), new FactoryId("F2")), account.factoryIds());
        // location joins country and city with a slash, e.g. IN and Delhi give IN/Delhi.
        assertEquals(List.of("IN/Delhi", "NL/Delft"),
                account.flattenedFactories().stream().map(FactoryDTO::location).collect(toList()));
        // Two factories across the clusters, so this is not a single-factory account.
        assertFalse(account.isSingleFactoryAccount());
        // Tree comparison means the written snake_case names and nested values must match the
        // input, in any field order.
        assertEquals(mapper.readTree(json), mapper.readTree(mapper.writeValueAsString(account)));
    }

    @Test
    void accountInfoKeysWorkingDaysByEpochMillis() throws Exception {
        // Keys are decimal epoch milliseconds, the form DateTimeAsEpochSerializer writes for map
        // keys.
        String days = "{\"1700000000000\":\"WORKING\",\"1700086400000\":\"HOLIDAY\"}";
        // The unknown field must be skipped rather than fail the read, and shiftId FSH42 must come
        // back as a BaseShiftId.
        AccountInfoDTO info = mapper.readValue("""
                {"accountId":"A1","accountName":"Acme","timeZone":"UTC","unknown":1,
                 "factoryWorkingDaysInfoDTOS":[{"factoryId":"F1","dateTimeToDayTypeMap":%s}],
                 "factoryShiftInfoDTOS":[{"factoryId":"F1","shiftId":"FSH42","shiftName":"Day"}]}"""
                .formatted(days), AccountInfoDTO.class);

        // Each key becomes a DateTime with those millis in the default zone, matching how the
        // expected values are built, since DateTime equality compares zone as well as instant.
        assertEquals(Map.of(new DateTime(1700000000000L), DayType.WORKING, new DateTime(1700086400000L), DayType.HOLIDAY),
                info.getFactoryWorkingDaysInfoDTOS().get(0).getDateTimeToDayTypeMap());
        assertEquals(new BaseShiftId(42L), info.getFactoryShiftInfoDTOS().get(0).getShiftId());
        assertEquals(List.of(new FactoryId("F1")), info.factoryIds());
        JsonNode written = mapper.readTree(mapper.writeValueAsString(info));
        // The written keys must come back as the same millis strings, so keys survive a full round
        // trip.
        assertEquals(mapper.readTree(days), written.at("/factoryWorkingDaysInfoDTOS/0/dateTimeToDayTypeMap"));
        assertEquals("UTC", written.get("timeZone").asText());
        // The unknown field is dropped on read and not carried into the output.
        assertFalse(written.has("unknown"));
    }

    @Test
    void factoryDepartmentsAndFactoryNamesAreReadAndWritten() throws Exception {
        // extra is ignored on read and absent from the written JSON.
        FactoryAndDepartmentsDTO departments = mapper.readValue(
                "{\"factory_id\":\"F1\",\"departments\":[\"Cutting\"],\"extra\":true}", FactoryAndDepartmentsDTO.class);
        assertEquals(mapper.readTree("{\"factory_id\":\"F1\",\"departments\":[\"Cutting\"]}"),
                mapper.readTree(mapper.writeValueAsString(departments)));

        String named = "{\"factoryId\":\"F1\",\"factoryName\":\"Delhi One\"}";
        FactoryIdAndNameDTO factory = mapper.readValue(named, FactoryIdAndNameDTO.class);
        assertEquals(new FactoryId("F1"), factory.getFactoryId());
        assertEquals(mapper.readTree(named), mapper.readTree(mapper.writeValueAsString(factory)));
    }

    @Test
    void malformedAccountDataIsRejected() {
        // A non-numeric key fails with NumberFormatException straight from the key deserializer; a
        // null context is enough to reach that failure.
        assertThrows(NumberFormatException.class, () -> new DateTimeKeyDeserializer().deserializeKey("today", null));
        // This account JSON has no account_name and an empty clusters list; reading it must fail
        // with JsonMappingException.
        assertThrows(JsonMappingException.class, () -> mapper.readValue(
                "{\"account_id\":\"A1\",\"time_zone\":\"UTC\",\"clusters\":[]}", AccountDTO.class));
    }
}
