/*
 * Tests PermissionDTOs. PlanningRole is looked up by lower-case constant name or display name,
 * giving an empty Optional for an unknown or null input. A role-permissions request reads its
 * permissions into sets, so duplicate codes collapse, and then writes back.
 */
package valvoria;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.junit.jupiter.api.Test;

import valvoria.AccountDTOs.AccountId;
import valvoria.PermissionDTOs.AddUpdateRoleToPermissionsRequest;
import valvoria.PermissionDTOs.PermissionCode;
import valvoria.PermissionDTOs.PlanningRole;
import valvoria.PermissionDTOs.Role;
import valvoria.PermissionDTOs.RoleToPermissions;

class PermissionDTOsTest {
    private final ObjectMapper mapper = new ObjectMapper();

    @Test
    void rolesAndPermissionCodesAreLookedUp() {
        assertEquals(Optional.of(PlanningRole.DMM), PlanningRole.fromStringOpt("dmm"));
        assertEquals(Optional.of(PlanningRole.FACTORY_PLANNER), PlanningRole.fromRoleName("factory planner"));
        // Owner matches no PlanningRole, so the lookup returns empty rather than throwing.
        assertEquals(Optional.empty(), PlanningRole.fromStringOpt("Owner"));
        assertEquals(Optional.empty(), PlanningRole.fromRoleName(null));
        assertEquals(new Role(PlanningRole.DIRECTOR, "Director"), PlanningRole.DIRECTOR.toRole());
        List<String> names = PlanningRole.getRoleNames();
        // Only the first two names and the last are pinned, so roles added in between leave this
        // check intact.
        assertEquals(List.of("Master Planner", "Factory Planner"), names.subList(0, 2));
        assertEquals("Senior Manager", names.get(names.size() - 1));
        assertEquals(Optional.of(PermissionCode.VIEW_SHIFT), PermissionCode.fromStringOpt("view_shift"));
    }

    @Test
    void rolePermissionsAreReadAndWritten() throws Exception {
        AddUpdateRoleToPermissionsRequest request = mapper.readValue(
                "{\"accountId\":\"A1\",\"rolesAndPermissions\":[{\"role\":\"DIRECTOR\",\"permissions\":[\"VIEW_SHIFT\",\"VIEW_SHIFT\"]}]}",
                AddUpdateRoleToPermissionsRequest.class);
        assertEquals(new AccountId("A1"), request.getAccountId());
        // The JSON lists VIEW_SHIFT twice; reading it into a Set keeps one, so the written form
        // below holds a single entry.
        assertEquals(Set.of(PermissionCode.VIEW_SHIFT), request.getRolesAndPermissions().get(0).getPermissions());
        assertEquals("{\"accountId\":\"A1\",\"rolesAndPermissions\":[{\"role\":\"DIRECTOR\",\"permissions\":[\"VIEW_SHIFT\"]}]}",
                mapper.writeValueAsString(request));

        String roles = "{\"roleToPermissions\":[{\"role\":\"DMM\",\"permissions\":[\"READ_TEAM\"]}]}";
        // A round trip through RoleToPermissions must give back the same string, field order
        // included.
        assertEquals(roles, mapper.writeValueAsString(mapper.readValue(roles, RoleToPermissions.class)));
    }
}
