/*
 * Checks that an OrderAttributesDTO read from JSON keeps productTypes and buyers and ignores the
 * unknown season field instead of failing.
 */
package valvoria.orderattributes;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;

import org.junit.jupiter.api.Test;

import valvoria.orderattributes.OrderAttributesDTOs.OrderAttributesDTO;

class OrderAttributesDTOsTest {
    @Test
    void orderAttributesIgnoreExtraFields() throws Exception {
        OrderAttributesDTO attributes = new ObjectMapper().readValue(
                "{\"productTypes\":[\"Shirt\"],\"buyers\":[\"B1\"],\"season\":\"SS26\"}", OrderAttributesDTO.class);
        // The check relies on the DTO comparing equal by its two lists.
        assertEquals(new OrderAttributesDTO(List.of("Shirt"), List.of("B1")), attributes);
    }
}
