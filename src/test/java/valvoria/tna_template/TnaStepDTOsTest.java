/*
 * Tests TNA step and stage parsing. The generic TnaStep and TnaStage deserializers return a fixed
 * constant when the string matches a fixed display name and otherwise wrap the string as a custom
 * step or stage. The fixed-only deserializers throw when there is no match. Both kinds are written
 * as their display names.
 */
package valvoria.tna_template;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.util.List;

import org.junit.jupiter.api.Test;

import valvoria.tna_template.TnaStepDTOs.CustomTnaStage;
import valvoria.tna_template.TnaStepDTOs.CustomTnaStep;
import valvoria.tna_template.TnaStepDTOs.FixedTnaStage;
import valvoria.tna_template.TnaStepDTOs.FixedTnaStageDeserializer;
import valvoria.tna_template.TnaStepDTOs.FixedTnaStep;
import valvoria.tna_template.TnaStepDTOs.FixedTnaStepDeserializer;
import valvoria.tna_template.TnaStepDTOs.TnaStage;
import valvoria.tna_template.TnaStepDTOs.TnaStageDeserializer;
import valvoria.tna_template.TnaStepDTOs.TnaStep;
import valvoria.tna_template.TnaStepDTOs.TnaStepDeserializer;

class TnaStepDTOsTest {
    /**
     * The four deserializers are registered by hand, so this mapper reads these types through them
     * and not through Jackson's enum handling.
     */
    private final ObjectMapper mapper = new ObjectMapper().registerModule(new SimpleModule()
            .addDeserializer(TnaStep.class, new TnaStepDeserializer())
            .addDeserializer(FixedTnaStep.class, new FixedTnaStepDeserializer())
            .addDeserializer(TnaStage.class, new TnaStageDeserializer())
            .addDeserializer(FixedTnaStage.class, new FixedTnaStageDeserializer()));

    @Test
    void stepsAreReadAsFixedOrCustomAndWrittenAsNames() throws Exception {
        // Display-name matching ignores case: fit comments - r1 gives FIT_COMMENTS_R1.
        assertEquals(FixedTnaStep.FIT_COMMENTS_R1, mapper.readValue("\"fit comments - r1\"", TnaStep.class));
        // PSD is a FixedTnaStep constant name but not its display name, so the generic
        // deserializer makes it a custom step.
        assertEquals(new CustomTnaStep("PSD"), mapper.readValue("\"PSD\"", TnaStep.class));
        assertEquals(FixedTnaStep.BUTTON, mapper.readValue("\"Button\"", FixedTnaStep.class));
        assertEquals("[\"Fit Comments - R1\",\"Trim Check\"]",
                mapper.writeValueAsString(List.of(FixedTnaStep.FIT_COMMENTS_R1, new CustomTnaStep("Trim Check"))));
        // Each of the four getters is pinned to its fixed constant.
        assertEquals(List.of(FixedTnaStep.PSD, FixedTnaStep.PCD, FixedTnaStep.EX_FACTORY, FixedTnaStep.PED),
                List.of(FixedTnaStep.getSewingStartDateStep(), FixedTnaStep.getPlannedCuttingDateStep(),
                        FixedTnaStep.getExFactoryStep(), FixedTnaStep.getSewingEndDateStep()));
    }

    @Test
    void stagesAreReadAsFixedOrCustomAndWrittenAsNames() throws Exception {
        assertEquals(FixedTnaStage.PRE_PRODUCTION, mapper.readValue("\"Pre Production\"", TnaStage.class));
        // PRE_PRODUCTION is a constant name, not a display name, so it becomes a custom stage, as
        // with steps.
        assertEquals(new CustomTnaStage("PRE_PRODUCTION"), mapper.readValue("\"PRE_PRODUCTION\"", TnaStage.class));
        assertEquals(FixedTnaStage.PRODUCTION, mapper.readValue("\"production\"", FixedTnaStage.class));
        // POST_PRODUCTION writes as POST PRODUCTION, so each display name keeps its own casing on
        // write.
        assertEquals("[\"POST PRODUCTION\",\"Washing\"]",
                mapper.writeValueAsString(List.of(FixedTnaStage.POST_PRODUCTION, new CustomTnaStage("Washing"))));
    }

    @Test
    void unknownFixedStepOrStageIsRejected() {
        // The fixed-only deserializer fails with this exact message, with the received text
        // embedded in it.
        assertEquals("Invalid Fixed step name: PSD received.",
                assertThrows(Exception.class, () -> mapper.readValue("\"PSD\"", FixedTnaStep.class)).getMessage());
        assertEquals("Invalid Fixed stage name Washing received:",
                assertThrows(Exception.class, () -> mapper.readValue("\"Washing\"", FixedTnaStage.class)).getMessage());
    }
}
