/*
 * Tests the filter DTOs. FilterDTO.toMap and EmployeeFilterDTO.toMap collect filters into a
 * key-to-values map and throw IllegalStateException when a key repeats. EmployeeFilterDTO and
 * FactoryIdToNameFilter are read from JSON, and the second is also written back.
 */
package valvoria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;
import java.util.Map;

import lombok.Value;
import org.junit.jupiter.api.Test;

import valvoria.EmployeeDTOs.EmployeeListingFilter;
import valvoria.FilterDTOs.EmployeeFilterDTO;
import valvoria.FilterDTOs.FactoryIdToNameFilter;
import valvoria.FilterDTOs.FilterDTO;

class FilterDTOsTest {
    private final ObjectMapper mapper = new ObjectMapper();

    /** A caller's own filter, as the library's callers hand them in. */
    @Value
    static class BuyerFilter implements FilterDTO<String> {
        String key;
        List<String> values;
    }

    @Test
    void filtersAreReadAndTurnedIntoMaps() throws Exception {
        assertEquals(Map.of("buyer", List.of("B1"), "season", List.of("SS26")), FilterDTO.toMap(List.<FilterDTO<String>>of(
                new BuyerFilter("buyer", List.of("B1")), new BuyerFilter("season", List.of("SS26")))));

        EmployeeFilterDTO department = mapper.readValue(
                "{\"key\":\"DEPARTMENT\",\"displayName\":\"Department\",\"values\":[\"Cutting\"]}", EmployeeFilterDTO.class);
        // The enum key DEPARTMENT comes from the JSON key string, matched by constant name;
        // displayName does not reach the map.
        assertEquals(Map.of(EmployeeListingFilter.DEPARTMENT, List.of("Cutting")), EmployeeFilterDTO.toMap(List.of(department)));

        String factory = "{\"value\":\"F1\",\"displayName\":\"Delhi One\"}";
        FactoryIdToNameFilter filter = mapper.readValue(factory, FactoryIdToNameFilter.class);
        assertEquals(new FactoryIdToNameFilter("F1", "Delhi One"), filter);
        // The written string must equal the input exactly, so the field order, value before
        // displayName, is part of what is checked.
        assertEquals(factory, mapper.writeValueAsString(filter));
    }

    @Test
    void repeatedFilterKeysAreRejected() {
        FilterDTO<String> buyer = new BuyerFilter("buyer", List.of("B1"));
        // The same filter twice gives the key buyer twice; toMap throws rather than merging the
        // lists or keeping one of them.
        assertThrows(IllegalStateException.class, () -> FilterDTO.toMap(List.of(buyer, buyer)));
        EmployeeFilterDTO role = new EmployeeFilterDTO(EmployeeListingFilter.ROLE, "Role", List.of("DMM"));
        assertThrows(IllegalStateException.class, () -> EmployeeFilterDTO.toMap(List.of(role, role)));
    }
}
