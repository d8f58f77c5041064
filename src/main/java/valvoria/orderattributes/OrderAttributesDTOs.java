/*
 * Immutable DTO of product-type and buyer lists; Jackson builds it through the Lombok builder and
 * ignores any unknown JSON fields.
 */
package valvoria.orderattributes;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Value;
import lombok.extern.jackson.Jacksonized;

public interface OrderAttributesDTOs {
    @Value
	@Builder
	@Jacksonized
	@AllArgsConstructor
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class OrderAttributesDTO {

		List<String> productTypes;

		List<String> buyers;

	}
}
