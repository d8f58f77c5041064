/*
 * Tests shift ids. A BaseShiftId is FSH followed by a number, and a VersionedShiftId adds an
 * underscore and a version. By default both read and write as plain strings. A separate Mongo
 * serializer pair stores a versioned id as an object with base_id and version. New-id generation
 * must retry when the first candidate already exists.
 */
package valvoria.shift;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.Test;

import valvoria.shift.ShiftIdDefinitions.BaseShiftId;
import valvoria.shift.ShiftIdDefinitions.VersionedShiftId;
import valvoria.shift.ShiftIdDefinitions.VersionedShiftMongoDeserializer;
import valvoria.shift.ShiftIdDefinitions.VersionedShiftMongoSerializer;

class ShiftIdDefinitionsTest {
    private final ObjectMapper mapper = new ObjectMapper();
    /**
     * The Mongo pair replaces the string form for VersionedShiftId only on this mapper; the plain
     * mapper keeps the string form.
     */
    private final ObjectMapper mongoMapper = new ObjectMapper().registerModule(new SimpleModule()
            .addSerializer(VersionedShiftId.class, new VersionedShiftMongoSerializer())
            .addDeserializer(VersionedShiftId.class, new VersionedShiftMongoDeserializer()));

    @Test
    void shiftIdsAreReadAndWritten() throws Exception {
        assertEquals(new BaseShiftId(42L), mapper.readValue("\"FSH42\"", BaseShiftId.class));
        VersionedShiftId id = mapper.readValue("\"FSH42_3\"", VersionedShiftId.class);
        assertEquals(new VersionedShiftId(new BaseShiftId("FSH42"), 3), id);
        assertEquals("\"FSH42_3\"", mapper.writeValueAsString(id));
        // increment raises the version by one, FSH42_3 to FSH42_4, keeping the base id.
        assertEquals(new VersionedShiftId("FSH42_4"), id.increment());

        String stored = mongoMapper.writeValueAsString(id);
        assertEquals("{\"base_id\":\"FSH42\",\"version\":3}", stored);
        assertEquals(id, mongoMapper.readValue(stored, VersionedShiftId.class));
    }

    @Test
    void newVersionedShiftSkipsAnIdThatExists() {
        List<BaseShiftId> asked = new ArrayList<>();
        // The stub reports that the first candidate exists and no later one does, so exactly one
        // retry must happen.
        VersionedShiftId id = VersionedShiftId.generateVersionedShift(candidate -> {
            asked.add(candidate);
            return CompletableFuture.completedFuture(asked.size() == 1);
        }).toCompletableFuture().join();

        assertEquals(2, asked.size());
        assertNotEquals(asked.get(0), id.getId());
        assertEquals(1, id.getVersion());
        // A generated base id is FSH with ten digits, and a new versioned shift starts at version
        // 1.
        assertTrue(id.getId().getId().matches("FSH\\d{10}"), id.toString());
    }

    @Test
    void malformedShiftIdsAreRejected() {
        assertEquals("Invalid value for BaseShiftId",
                assertThrows(Exception.class, () -> new BaseShiftId("42")).getMessage());
        assertEquals("Invalid versioned Shift String",
                assertThrows(Exception.class, () -> new VersionedShiftId("FSH42")).getMessage());
    }
}
