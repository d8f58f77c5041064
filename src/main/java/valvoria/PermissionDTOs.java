/*
 * Defines the planning roles and permission codes as enums with case-insensitive lookups from
 * text, plus immutable value objects that pair roles with permission sets. Each value class is
 * built with a Lombok builder. The nested builder's empty prefix lets Jackson deserialize JSON by
 * calling builder methods named after the fields. AddUpdateRoleToPermissionsRequest carries an
 * account id with a list of RoleToPermission entries, each holding one PlanningRole and its set of
 * PermissionCode values.
 */
package valvoria;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Value;
import valvoria.AccountDTOs.AccountId;

public interface PermissionDTOs {

    /**
     * Each constant carries a human-readable label kept separate from its constant name, and
     * lookups can go by either one.
     */
    enum PlanningRole {
        MASTER_PLANNER("Master Planner"),
        FACTORY_PLANNER("Factory Planner"),
        JUNIOR_PLANNER("Junior Planner"),
        TNA_EXECUTIVE("TnA Executive"),
        REPORTING_USER("Reporting User"),
        DMM("DMM"),
        SENIOR_MERCHANDISER("Senior Merchandiser"),
        JUNIOR_MERCHANDISER("Junior Merchandiser"),
        CENTRAL_PLANNER("Central Planner"),
        FACTORY_GM("Factory GM"),
        FABRIC_REPRESENTATIVE("Fabric Representative"),
        TRIM_REPRESENTATIVE("Trim Representative"),
        DIRECTOR("Director"),
        SENIOR_MANAGER("Senior Manager")
        ;

        private final String roleName;

        PlanningRole(String roleName) {
            this.roleName = roleName;
        }

        /**
         * Returns the constant name, so string conversion yields MASTER_PLANNER, not the label
         * Master Planner.
         */
        @Override
        public String toString() {
            return name();
        }

        public String getRoleName() {
            return roleName;
        }

        /**
         * Matches against constant names, ignoring case, so master_planner finds MASTER_PLANNER.
         * An unmatched or null input gives an empty Optional, since equalsIgnoreCase returns false
         * for null.
         */
        public static Optional<PlanningRole> fromStringOpt(String s) {
            return Stream.of(
                            PlanningRole.values()
                    )
                    .filter(
                            plr -> plr
                                    .name()
                                    .equalsIgnoreCase(s)
                    )
                    .findFirst();
        }

        /**
         * Matches against the labels instead, so tna executive resolves to TNA_EXECUTIVE, while
         * the text TNA_EXECUTIVE matches no label and gives an empty Optional.
         */
        public static Optional<PlanningRole> fromRoleName(String s) {
            return Stream
                    .of(
                            PlanningRole.values()
                    )
                    .filter(
                            plr -> plr
                                    .getRoleName()
                                    .equalsIgnoreCase(s)
                    )
                    .findFirst();
        }

        /**
         * Builds a Role whose roleId is this constant and whose roleName is its label.
         */
        public Role toRole() {
            return new Role(
                    this,
                    this.getRoleName()
            );
        }

        /**
         * Lists every label in enum declaration order, starting with Master Planner.
         */
        public static List<String> getRoleNames() {
            return Arrays
                    .stream(
                            PlanningRole.values()
                    )
                    .map(
                            PlanningRole::getRoleName
                    )
                    .collect(
                            Collectors.toList()
                    );
        }
    }

    enum PermissionCode {
        ACCOUNT_CONFIG_SETUP,
        FACTORY_LISTING,
        EMPLOYEES_LISTING,
        ORDER_ATTRIBUTES_LISTING,
        LEARNING_CURVES_LISTING,
        TNA_TEMPLATES_LISTING,
        TNA_UPDATES_VIEW,
        TNA_APPROVALS_VIEW,
        TNA_BOARD_VIEW,
        ORDERS_LISTING_VIEW,
        OPL_LISTING_VIEW,
        LL_BOARD_VIEW,
        HL_BOARD_VIEW,
        REQUEST_TNA_UPDATE_APPROVAL,
        UPDATE_TNA_APPROVAL_STATUS,
        WRITE_PRODUCT_TYPE,
        ALLOCATE_PRODUCT_TYPE,
        READ_PRODUCT_TYPE_LINE_WISE_EFFICIENCY,
        WRITE_PRODUCT_TYPE_LINE_WISE_EFFICIENCY,
        READ_SHIFT_MGMT,
        WRITE_SHIFT_MGMT,
        WRITE_UOM,
        WRITE_LEARNING_CURVE,
        READ_EMPLOYEE,
        WRITE_EMPLOYEE,
        READ_TEAM,
        WRITE_TEAM,
        READ_WRITE_TNA_TEMPLATE,
        WRITE_TNA_ORDER_TEMPLATE,
        READ_TNA_ORDER_TEMPLATE,
        WRITE_TNA_ORDER_TEMPLATE_STEP,
        READ_WRITE_TNA_BOARD,
        READ_WRITE_ORDER,
        READ_ORDER,
        READ_WRITE_LL_BOARD,
        READ_LL_BOARD,
        READ_WRITE_LL_BOARD_CONFIG,
        UPLOAD_ACTUALS,
        ANALYTICS_USER,
        VIEW_PLANNER_DASHBOARD,
        VIEW_MERCHANDISER_DASHBOARD,
        VIEW_OI_APP_DASHBOARD,
        ADD_EDIT_FACTORY_SHIFT,
        VIEW_SHIFT ;

        /**
         * Matches the constant name, ignoring case. Unknown or null text yields an empty Optional
         * rather than the exception that valueOf would throw.
         */
        public static Optional<PermissionCode> fromStringOpt(String s) {
            return Stream
                    .of(
                            PermissionCode.values()
                    )
                    .filter(
                            prc -> prc.name()
                                    .equalsIgnoreCase(s)
                    )
                    .findFirst();
        }
    }


    @Value
    @Builder
    @JsonDeserialize(builder = RoleToPermissions.RoleToPermissionsBuilder.class)
    class RoleToPermissions {
        List<RoleToPermission> roleToPermissions;

        @JsonPOJOBuilder(withPrefix = "")
        public static class RoleToPermissionsBuilder {
        }
    }
    @Value
    @Builder
    @JsonDeserialize(builder = RoleToPermission.RoleToPermissionBuilder.class)
    class RoleToPermission {
        PlanningRole role;
        /**
         * Held as a Set, so repeated permission codes for one role collapse to a single entry.
         */
        Set<PermissionCode> permissions;

        @JsonPOJOBuilder(withPrefix = "")
        public static class RoleToPermissionBuilder {
        }
    }

    /**
     * Pairs the enum constant with its label; PlanningRole.toRole produces one of these.
     */
    @Value
    @Builder
    @AllArgsConstructor
    @JsonDeserialize(builder = Role.RoleBuilder.class)
    class Role {
        PlanningRole roleId;
        String roleName;

        @JsonPOJOBuilder(withPrefix = "")
        public static class RoleBuilder {
        }
    }

    @Value
    @Builder
    @AllArgsConstructor
    @JsonDeserialize(builder = AddUpdateRoleToPermissionsRequest.AddUpdateRoleToPermissionsRequestBuilder.class)
    class AddUpdateRoleToPermissionsRequest {
        AccountId accountId;
        /**
         * Each entry assigns one role its permission set within the given account.
         */
        List<RoleToPermission> rolesAndPermissions;

        @JsonPOJOBuilder(withPrefix = "")
        public static class AddUpdateRoleToPermissionsRequestBuilder {
        }
    }
}
