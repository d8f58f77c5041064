/*
 * Tests TotCompletionState lookups. fromString matches a lower-case constant name and
 * fromDisplayName matches display text, and each throws IllegalArgumentException when nothing
 * matches. Jackson reads and writes both TOT enums by constant name.
 */
package valvoria.tna_order_template;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.jupiter.api.Test;

import valvoria.tna_order_template.TOTProgressDTOs.TotCompletionState;
import valvoria.tna_order_template.TOTProgressDTOs.TotDefinitionState;

class TOTProgressDTOsTest {
    private final ObjectMapper mapper = new ObjectMapper();

    @Test
    void totStatesAreReadAndWritten() throws Exception {
        assertEquals(TotCompletionState.TOT_COMPLETE, TotCompletionState.fromString("tot_complete"));
        // completed is the display text for TOT_COMPLETE; passing the constant name to
        // fromDisplayName fails instead.
        assertEquals(TotCompletionState.TOT_COMPLETE, TotCompletionState.fromDisplayName("completed"));
        assertEquals(TotCompletionState.TOT_IN_PROGRESS, mapper.readValue("\"TOT_IN_PROGRESS\"", TotCompletionState.class));
        assertEquals("\"TOT_CLOSED\"", mapper.writeValueAsString(TotCompletionState.TOT_CLOSED));
        assertEquals(TotDefinitionState.TOT_DEFINED, mapper.readValue("\"TOT_DEFINED\"", TotDefinitionState.class));
        assertEquals("\"TOT_UNDEFINED\"", mapper.writeValueAsString(TotDefinitionState.TOT_UNDEFINED));
    }

    @Test
    void unknownCompletionStateIsRejected() {
        // DONE matches no constant, so fromString throws rather than returning null.
        assertThrows(IllegalArgumentException.class, () -> TotCompletionState.fromString("DONE"));
        assertThrows(IllegalArgumentException.class, () -> TotCompletionState.fromDisplayName("TOT_COMPLETE"));
    }
}
