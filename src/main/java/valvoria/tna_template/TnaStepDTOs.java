/*
 * Models time-and-action steps and stages as either a fixed, named enum constant or a free-text
 * custom value, with Jackson support for both. TnaStep and TnaStage each pair an enum of known
 * entries with a one-field custom class; their static fromString methods look a name up
 * case-insensitively among the enum's display names and fall back to a custom wrapper. Every
 * variant serializes as its bare display string through @JsonValue, so JSON holds no marker of
 * which kind it was. The deserializers restore the kind by repeating the lookup: the general ones
 * never fail on a textual value, while the fixed-only ones reject unknown names.
 */
package valvoria.tna_template;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import lombok.Data;
import lombok.SneakyThrows;

import java.io.IOException;
import java.util.Arrays;
import java.util.Optional;

public interface TnaStepDTOs {
    /**
     * A step is identified only by the display text from getName; that text is what lookups
     * compare and what JSON carries.
     */
    interface TnaStep {
        String getName();

        /**
         * Matches the text against fixed display names ignoring case, else wraps it as-is, e.g.
         * "fabric mrl" gives FABRIC_MRL but "Fabric MRL " with a trailing space gives a custom
         * step. orElse builds the CustomTnaStep before the match is known, and it is discarded
         * when a constant matches. A null argument matches nothing, because equalsIgnoreCase(null)
         * is false, so it yields a custom step with a null name.
         */
        static TnaStep fromString(String step) {
            return FixedTnaStep.fromStepName(step).map(fixedStep -> (TnaStep) fixedStep)
                    .orElse(new CustomTnaStep(step));
        }
    }

    /**
     * Each constant holds the human-readable label that lookups match and that JSON carries. The
     * Java constant name is never compared, so "GREIGE_BOOKING" is not recognized, while "Greige
     * Booking" is.
     */
    enum FixedTnaStep implements TnaStep {
        GREIGE_BOOKING("Greige Booking"),
        ORDER_RECEIPT("Order Receipt"),
        FABRIC_MRL("Fabric MRL"),
        INTERLINING_MRL("Interlining MRL"),
        TRIM_MRL("Trim MRL"),
        DROP_DEAD_DATE_FOR_TRIM_INDENT_RELEASE("Drop Dead Date For Trim Indent Release"),
        POLYBAG_AND_CARTON_BOOKING_DATE("Polybag And Carton Booking Date"),
        INTERLINING_COMPATIBILITY_REPORT("Interlining Compatibility Report"),
        THREAD_COMPATIBILITY_REPORT("Thread Compatibility Report"),
        GCR_REPORT("GCR Report"),
        NEEDLE_COMPATIBILITY_REPORT("Needle Compatibility Report"),
        FABRIC_RM_APPROVAL("Fabric RM Approval"),
        COLOUR_AND_STRIKEOFF_SUBMISSION_R1("Colour And Strikeoff Submission - R1"),
        COLOUR_AND_STRIKEOFF_COMMENTS_R1("Colour And Strikeoff Comments - R1"),
        COLOUR_AND_STRIKEOFF_SUBMISSION_R2("Colour And Strikeoff Submission - R2"),
        COLOUR_AND_STRIKEOFF_COMMENTS_R2("Colour And Strikeoff Comments - R2"),
        PROTO_COMMENTS("Proto Comments"),
        HANDLOOM_SUBMISSION("Handloom Submission"),
        HANDLOOM_APPROVAL("Handloom Approval"),
        SIZE_SET_PATTERN("Size Set Pattern"),
        LAB_DIP_SUBMISSION("Lab Dip Submission"),
        LAB_DIP_APPROVAL("Lab Dip Approval"),
        LAB_DIP_SUBMISSION_R1("Lab Dip Submission - R1"),
        LAB_DIP_COMMENTS_R1("Lab Dip Comments - R1"),
        LAB_DIP_SUBMISSION_R2("Lab Dip Submission - R2"),
        LAB_DIP_COMMENTS_R2("Lab Dip Comments - R2"),
        FIT_SUBMISSION_R1("Fit Submission - R1"),
        FIT_COMMENTS_R1("Fit Comments - R1"),
        FIT_SUBMISSION_R2("Fit Submission - R2"),
        FIT_COMMENTS_R2("Fit Comments - R2"),
        THREE_D_CAD_APPROVAL("3D Cad Approval"),
        FOB_SUBMISSION("FOB Submission"),
        FOB_APPROVAL("FOB Approval"),
        EMBROIDERY_SUBMISSION("Embroidery Submission"),
        EMBROIDERY_APPROVAL("Embroidery Approval"),
        WASH_SUBMISSION("Wash Submission"),
        WASH_APPROVAL("Wash Approval"),
        PRINT_SUBMISSION("Print Submission"),
        PRINT_APPROVAL("Print Approval"),
        EMBROIDERY_SUBMISSION_PRINT_SUBMISSION("Embroidery Submission/ Print Submission"),
        EMBROIDERY_APPROVAL_PRINT_APPROVAL("Embroidery Approval/ Print Approval"),
        TRIM_SUBMISSION("Trim Submission"),
        TRIM_APPROVAL("Trim Approval"),
        BULK_SHADEBAND_SUBMISSION("Bulk Shadeband Submission"),
        BULK_SHADEBAND_APPROVAL("Bulk Shadeband Approval"),
        FPT_SUBMISSION("FPT Submission"),
        FPT_APPROVAL("FPT Approval"),
        PP_SAMPLE_SUBMISSION("PP Sample Submission"),
        PP_SAMPLE_APPROVAL("PP Sample Approval"),
        GPT_SUBMISSION("GPT Submission"),
        GPT_APPROVAL("GPT Approval"),
        BULK_FABRIC_EX_MILL("Bulk Fabric Ex-Mill"),
        FABRIC_INHOUSE("Fabric Inhouse"),
        FINAL_SEWING_TRIM_INDENT_ISSUED_DATE("Final Sewing Trim Indent Issued Date"),
        SEWING_TRIM_INHOUSE("Sewing Trim Inhouse"),
        FINAL_PACKING_TRIM_INDENT_ISSUED_DATE("Final Packing Trim Indent Issued Date"),
        PACKING_TRIM_INHOUSE("Packing Trim Inhouse"),
        PRODUCTION_PACKAGE_DATE("Production Package Date"),
        PRE_PRODUCTION_MEETING("Pre Production Meeting"),
        SIZE_SET_DATE("Size Set Date"),
        /**
         * These three labels pack several aliases into one string, and a lookup needs the whole
         * string. So "PCD" or "Planned Cutting Date" on its own does not resolve to PCD and
         * becomes a custom step through TnaStep.fromString.
         */
        PCD("Bulk Cutting/ PCD/ Planned Cutting Date"),
        PSD("PSD/ Production Start Date/ Sewing Start Date"),
        PED("PED/ Production End Date/ Sewing End Date"),
        TOP_SUBMISSION("TOP Submission"),
        TOP_APPROVAL("TOP Approval"),
        FINISHING_AND_PACKING_START("Finishing And Packing Start"),
        FINISHING_AND_PACKING_END("Finishing and Packing End"),
        FINAL_INSPECTION("Final Inspection"),
        BUYER_AUDIT("Buyer Audit"),
        EX_FACTORY("Ex-factory/ Shipment Date/ Cut off/ Vessel Forwarding"),
        CP_MAKING("CP Making"),
        RISK_ANALYSIS("Risk Analysis"),
        MELANGE_YARN_BOOKING_AT_SUPPLIER("Melange Yarn Booking At Supplier"),
        TRIMS_DETAILS("Trims Details"),
        FAB_LAB_DIP_SUBMISSION_TO_BUYER("Fab Lab Dip Submission To Buyer"),
        FAB_LAB_DIP_APPROVAL_FROM_BUYER("Fab Lab Dip Approval From Buyer"),
        YARN_DIP_SUBMISSION_TO_BUYER("Yarn Dip Submission To Buyer"),
        YARN_DIP_APPROVAL_FROM_BUYER("Yarn Dip Approval From Buyer"),
        AOP_STRIKE_OFF_SUBMISSION_TO_BUYER("AOP Strike Off Submission To Buyer"),
        AOP_STRIKE_OFF_APPROVAL_BUYER("AOP Strike Off Approval Buyer"),
        VAP_STRIKE_OFF_SUBMISSION_TO_BUYER("VAP Strike Off Submission To Buyer"),
        VAP_STRIKE_OFF_AND_GRADING_APPROVAL_BUYER("VAP Strike Off And Grading Approval Buyer"),
        SPECIAL_ACC_SUBMISSION("Special Acc Submission"),
        SPECIAL_ACC_APPROVAL("Special Acc Approval"),
        FABRIC_SUBMISSION_IF_ANY_TO_BUYER("Fabric Submission If Any To Buyer"),
        DESIGN_FABRIC_TRIAL_RUN_RFD_INHOUSE("Design Fabric Trial Run RFD In-House"),
        FILE_TO_PATTERN_MASTER_FOR_PATTERN_TO_CAD("File To Pattern Master For Pattern To CAD"),
        FABRIC_PROGRAMMING("Fabric Programming"),
        TRIMS_PROGRAMMING("Trims Programming"),
        MERCH_BUDGET("Merch Budget"),
        FIT_SAMPLE_SUBMISSION("Fit Sample Submission"),
        FIT_SAMPLE_APPROVAL("Fit Sample Approval"),
        RED_SEAL_SAMPLE_SUBMISSION("Red Seal Sample Submission"),
        RED_SEAL_SAMPLE_APPROVAL("Red Seal Sample Approval"),
        RATE_APPROVAL_YARN_FABRIC("Rate Approval Yarn Fabric"),
        YARN_PO("Yarn PO"),
        FABRIC_PO("Fabric PO"),
        YARN_INHOUSE("Yarn In-House"),
        PURCHASE_FABRIC_INHOUSE("Purchase Fabric In-House"),
        YARN_DYEING_SENT("Yarn Dyeing Sent"),
        DYED_YARN_INWARD("Dyed Yarn Inward"),
        KNITTING_START("Knitting Start"),
        GREIGE_DELIVERY_TO_DYEING_OR_WASHING("Greige Delivery To Dyeing Or Washing"),
        SOLID_FABRIC_INWARD("Solid Fabric Inward"),
        YARN_DYED_FABRIC_INWARD("Yarn Dyed Fabric Inward"),
        SOLID_FABRIC_SENT_TO_AOP_SUPPLIER("Solid Fabric Sent To AOP Supplier"),
        AOP_FABRIC_INWARD("AOP Fabric Inward"),
        FABRIC_READY_FOR_CUTTING("Fabric Ready For Cutting"),
        RATE_APPROVAL_TRIMS("Rate Approval Trims"),
        SEWING_TRIMS_SUBMISSION("Sewing Trims Submission"),
        SEWING_TRIMS_APPROVAL("Sewing Trims Approval"),
        ACC_PO("Acc PO"),
        ACC_INWARD("Acc Inward"),
        SPECIAL_ACC_PO("Special Acc PO"),
        SPECIAL_ACC_INWARD("Special Acc Inward"),
        CARTOON_BOX_POLYBAG_MEASUREMENT_GIVEN_TO_PURCHASE("Cartoon Box, Poly Bag Measurement Given To Purchase"),
        PACKING_TRIMS_SUBMISSION("Packing Trims Submission"),
        PACKING_TRIMS_APPROVAL("Packing Trims Approval"),
        PP_GREEN_SEAL_SAMPLE_SUBMISSION("PP/ Green Seal Sample Submission"),
        PP_GREEN_SEAL_SAMPLE_APPROVAL("PP/ Green Seal Sample Approval"),
        ALL_SIZE_PATTERN("All Size Pattern"),
        WORK_ORDER_FILE("Work Order File"),
        CUTTING_TO_PACKING("Cutting To Packing"),
        CUTTING_START("Cutting Start"),
        CUTTING_END("Cutting End"),
        PRINTING_START("Printing Start"),
        PRINTING_END("Printing End"),
        EMBROIDERY_START("Embroidery Start"),
        EMBROIDERY_END("Embroidery End"),
        READY_FOR_SEWING("Ready For Sewing"),
        QA_CLEARANCE("QA Clearance"),
        FILE_RETURN_TO_MERCH_DEPT("File Return To Merch Dept"),
        TESTING_REPORT_AND_APPROVAL_FABRIC("Testing Report & Approval - Fabric"),
        SEWING_THREAD("Sewing Thread"),
        BUTTON("Button"),
        RIVET("Rivet"),
        LINING("Lining"),
        FUSING("Fusing"),
        CORD_STOPPER("Cord Stopper"),
        ELASTIC("Elastic"),
        ALL_TYPE_OF_LABELS("All Type of Labels"),
        ZIPPER("Zipper"),
        HOOK_AND_LOOP("Hook & Loop"),
        D_RING("D Ring"),
        TWILL_TAPE("Twill Tape"),
        POLYFILL("Polyfill"),
        HEAT_TRANSFER_STICKER("Heat Transfer Sticker"),
        SEAM_SEALING_TAPE("Seam Sealing Tape"),
        EYELETS("Eyelets"),
        QUICK_RELEASE_BUCKLE("Quick Release Buckle"),
        ADJUSTER("Adjuster"),
        CORD("Cord"),
        REFLECTIVE_TAPE("Reflective Tape"),
        HANGER("Hanger"),
        HANGTAG("Hangtag"),
        NOTICE_PAPER("Notice Paper"),
        PAPER_BOARD("Paper Board"),
        PIN_CLIP("Pin/Clip"),
        KIMBLE("Kimble"),
        COLLAR_STAND("Collar Stand"),
        CARTON_TAPE("Carton Tape"),
        CARTON("Carton"),
        CARTON_STICKER("Carton Sticker"),
        POLYBAG_STICKER("Polybag Sticker"),
        BARCODE_UPC_STICKER("Barcode, UPC Sticker"),
        SILICA_GEL("Silica Gel"),
        WRAPPING_FILM("Wrapping Film"),
        WATER_SOLVENT("Water Solvent"),
        CARD_SHEET("Card Sheet"),
        HANGER_SIZER("Hanger Sizer"),
        TESTING_REPORT_AND_APPROVAL_TRIMS("Testing Report & Approval - Trims"),
        PRE_PRODUCTION_SAMPLE_PPS_AND_APPROVAL("PRE PRODUCTION SAMPLE/ PPS/ & APPROVAL"),
        PRODUCTION_PLANNING_AND_LINE_SET_UP("Production Planning & Line Set Up"),
        CUT_PANEL_AND_INSPECTION("Cut Panel & Inspection"),
        FINISHING_PROCESS("Finishing Process"),
        PACKING_LIST_CREATION("Packing List Creation"),
        PACKING_LABELLING_AND_DISPATCH("Packing, Labelling & Dispatch"),
        EMBROIDERY("Embroidery"),
        MATERIAL_INSPECTION("Material Inspection"),
        POLYBAG("Polybag"),
        PRINTING("Printing"),
        PRINTING_AND_EMBROIDERY("Printing & Embroidery"),
        PP_SAMPLE_REQUISITION("PP Sample Requisition"),
        PP_TECH_PACK("PP Tech Pack"),
        PP_PATTERN_READY("PP Pattern Ready"),
        PP_SAMPLE_FABRIC("PP Sample Fabric"),
        PP_SAMPLE_LAST_TRIMS("PP Sample Last Trims"),
        PP_SAMPLE_CUT("PP Sample Cut"),
        PP_SAMPLE_SEWING_START("PP Sample Sewing Start"),
        PP_SAMPLE_SEWING_END("PP Sample Sewing End"),
        PP_SAMPLE_SEND_TO_WASH("PP Sample Send To Wash"),
        PP_SAMPLE_RECEIVED_FROM_WASH("PP Sample Received From Wash"),
        PP_SAMPLE_READY("PP Sample Ready"),
        PP_SAMPLE_SENT("PP Sample Sent"),
        COMMENTS_APPROVAL_RECEIVED("Comments/Approval Received"),
        FILE_HANDOVER("File Handover"),
        FABRICS_INSPECTION("Fabrics Inspection"),
        TRIMS_AND_ACCESSORIES_INSPECTION("Trims & Accessories Inspection"),
        SIZE_SET_CUTTING("Size Set Cutting"),
        SIZE_SET_COMPLETION("Size Set Completion"),
        PP_MEETING("PP Meeting"),
        PILOT_CUTTING("Pilot Cutting"),
        PILOT_COMPLETION("Pilot Completion"),
        BULK_INPUT("Bulk Input"),
        IN_LINE_INSPECTION("In-Line Inspection"),
        PRE_FINAL_INSPECTION("Pre-Final Inspection");

        /**
         * Set once per constant; getStepName, getName and toString all return it.
         */
        private final String stepName;

        FixedTnaStep(String name) {
            this.stepName = name;
        }

        public String getStepName() {
            return stepName;
        }

        /**
         * Linear scan in declaration order that stops at the first label equal to the argument
         * ignoring case. It returns an empty Optional for null or unmatched input and never
         * throws.
         */
        public static Optional<FixedTnaStep> fromStepName(String name) {
            return Arrays.stream(FixedTnaStep.values())
                    .filter(step -> step.getStepName().equalsIgnoreCase(name))
                    .findFirst();
        }

        @Override
        public String getName() {
            return stepName;
        }

        /**
         * Makes Jackson write the label rather than the constant name, e.g. EX_FACTORY is written
         * as "Ex-factory/ Shipment Date/ Cut off/ Vessel Forwarding".
         */
        @JsonValue
        @Override
        public String toString() {
            return stepName;
        }

        /**
         * Each of these four accessors returns one fixed constant: this one gives PSD, and the
         * ones below give PCD, EX_FACTORY and PED.
         */
        public static FixedTnaStep getSewingStartDateStep() {
            return PSD;
        }

        public static FixedTnaStep getPlannedCuttingDateStep() {
            return PCD;
        }

        public static FixedTnaStep getExFactoryStep() {
            return EX_FACTORY;
        }

        public static FixedTnaStep getSewingEndDateStep() {
            return PED;
        }
    }

    @Data
    final class CustomTnaStep implements TnaStep {
        private final String name;

        /**
         * Accepts any string, including null or blank, with no validation or trimming.
         */
        @JsonCreator
        public CustomTnaStep(String name) {
            this.name = name;
        }

        @Override
        public String getName() {
            return name;
        }

        /**
         * Written as a plain string, indistinguishable in JSON from a fixed step's label; reading
         * it back through TnaStepDeserializer yields a fixed constant if the text matches one.
         */
        @JsonValue
        @Override
        public String toString() {
            return this.name;
        }
    }

    /**
     * Reads the current value, whatever its JSON shape, and converts it through
     * TnaStep.fromString, so any textual input produces a step rather than an error.
     */
    class TnaStepDeserializer extends JsonDeserializer<TnaStep> {
        @Override
        public TnaStep deserialize(JsonParser p, DeserializationContext ctxt) throws IOException, JsonProcessingException {
            // asText on a non-text node yields its textual form, e.g. the number 5 becomes "5" and
            // then a custom step named "5".
            return TnaStep.fromString(((JsonNode) p.readValueAsTree()).asText());
        }
    }

    /**
     * Accepts only labels of FixedTnaStep, compared ignoring case, and fails on anything else.
     */
    class FixedTnaStepDeserializer extends JsonDeserializer<FixedTnaStep> {
        @SneakyThrows
        @Override
        public FixedTnaStep deserialize(JsonParser p, DeserializationContext ctxt) throws IOException, JsonProcessingException {
            String name = ((JsonNode) p.readValueAsTree()).asText();
            // The checked Exception escapes through @SneakyThrows undeclared and unwrapped, so
            // callers receive a plain Exception carrying the offending name, not a Jackson mapping
            // exception.
            return FixedTnaStep.fromStepName(name).orElseThrow(() -> new Exception("Invalid Fixed step name: " + name + " received."));
        }
    }

    /**
     * Same fixed-or-custom split as TnaStep, applied to the stages that group steps.
     */
    interface TnaStage {
        String getName();

        static TnaStage fromString(String name) {
            // Same eager orElse as TnaStep.fromString; unknown or null names become a
            // CustomTnaStage.
            return FixedTnaStage.fromStageName(name).map(stage -> (TnaStage) stage).orElse(new CustomTnaStage(name));
        }
    }

    /**
     * Labels are upper case, but lookup ignores case, so "Pre Production" resolves to
     * PRE_PRODUCTION while "Pre-Production" does not and becomes custom.
     */
    enum FixedTnaStage implements TnaStage {
        ORDER_BOOKING("ORDER BOOKING"),
        ORDER_CONFIRMATION("ORDER CONFIRMATION"),
        PRE_PRODUCTION("PRE PRODUCTION"),
        PRODUCTION("PRODUCTION"),
        POST_PRODUCTION("POST PRODUCTION");

        private final String stage;

        FixedTnaStage(String stage) {
            this.stage = stage;
        }

        @JsonValue
        @Override
        public String toString() {
            return stage;
        }

        @Override
        public String getName() {
            return stage;
        }

        /**
         * Returns the first stage whose label equals the argument ignoring case, or empty for null
         * or unmatched input.
         */
        public static Optional<FixedTnaStage> fromStageName(String name) {
            return Arrays.stream(FixedTnaStage.values()).filter(stage ->
                    stage.getName().equalsIgnoreCase(name)
            ).findFirst();
        }
    }

    @Data
    final class CustomTnaStage implements TnaStage {
        private final String name;

        @JsonCreator
        public CustomTnaStage(String name) {
            this.name = name;
        }

        @JsonValue
        @Override
        public String toString() {
            return name;
        }

        @Override
        public String getName() {
            return name;
        }
    }

    /**
     * Lenient counterpart for stages: any textual value resolves to a fixed or custom stage via
     * TnaStage.fromString.
     */
    class TnaStageDeserializer extends JsonDeserializer<TnaStage> {
        @Override
        public TnaStage deserialize(JsonParser p, DeserializationContext ctxt) throws IOException, JsonProcessingException {
            return TnaStage.fromString(((JsonNode) p.readValueAsTree()).asText());
        }
    }

    /**
     * Strict counterpart for stages: only the five fixed labels are accepted.
     */
    class FixedTnaStageDeserializer extends JsonDeserializer<FixedTnaStage> {
        @SneakyThrows
        @Override
        public FixedTnaStage deserialize(JsonParser p, DeserializationContext ctxt) throws IOException, JsonProcessingException {
            String name = ((JsonNode) p.readValueAsTree()).asText();
            // As with steps, the checked Exception is rethrown undeclared through @SneakyThrows,
            // with the rejected name in its message.
            return FixedTnaStage.fromStageName(name).orElseThrow(() -> new Exception("Invalid Fixed stage name " + name + " received:"));
        }
    }
}
