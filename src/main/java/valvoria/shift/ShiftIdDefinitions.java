/*
 * Models shift IDs as a prefixed base string plus an integer version. A base ID must start with
 * "FSH". In plain JSON a versioned ID is the single string "base_version", through @JsonValue on
 * toString and the @JsonCreator String constructor. The Mongo serializer pair instead writes and
 * reads an object with base_id and version fields. New versioned IDs come from IdUtilities using
 * an existence-check callback, start at version 1, and increment returns a new instance.
 */
package valvoria.shift;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.concurrent.CompletionStage;
import java.util.function.Function;

import lombok.EqualsAndHashCode;
import lombok.SneakyThrows;
import valvoria.iddefinitions.IdDefinitions;
import valvoria.iddefinitions.IdNameUtils;
import valvoria.utils.IdUtilities;

public interface ShiftIdDefinitions {
	@EqualsAndHashCode
	public static final class BaseShiftId implements IdDefinitions.BaseIdLike {
		
		private final String id;
		public static final String PREFIX = "FSH";
		/**
		 * Length passed to IdUtilities when a random base ID is generated.
		 */
		static final int DB_ID_LENGTH=10;
		
		@JsonCreator
		@SneakyThrows
		public BaseShiftId(String id) {
			// @SneakyThrows lets this checked Exception escape without a throws clause; a null id
			// throws NullPointerException at startsWith.
			if(!id.startsWith(PREFIX))
				throw new Exception("Invalid value for BaseShiftId");
			this.id = id;
		}

		/**
		 * Numeric form with no prefix check: 123L becomes "FSH123".
		 */
		public BaseShiftId(Long id) {
			this.id = PREFIX + id;
		}

		@Override
		@JsonValue
		public String toString() {
			return id;
		}
		@Override
		public String getId() {
			return id;
		}
	}
	
	@EqualsAndHashCode
	public static final class VersionedShiftId implements IdDefinitions.VersionedIdLike<BaseShiftId>{
		
		
		private final BaseShiftId id;
		private final int version;
		
		public VersionedShiftId(BaseShiftId id, int version) {
			super();
			this.id = id;
			this.version = version;
		}
		
		/**
		 * The callback reports whether a candidate base ID already exists; the base ID that
		 * results is wrapped at version 1.
		 */
		public static CompletionStage<VersionedShiftId> generateVersionedShift(
						Function<BaseShiftId, CompletionStage<Boolean>> checkIfExists) {
			return IdUtilities.generateRandomUniqueID(BaseShiftId.DB_ID_LENGTH, BaseShiftId::new, checkIfExists)
					.thenApply(e -> new VersionedShiftId(e, 1));
			}
		
		
		@Override
		@JsonValue
		public String toString() {

			// Example: base "FSH42" at version 3 gives "FSH42_3", which is the form the String
			// constructor parses.
			return id.toString() + "_" +  version;
		}
		
		@JsonCreator
		@SneakyThrows
		public VersionedShiftId(String s) {
			// The string needs exactly one underscore: "FSH42_3" splits into "FSH42" and "3", but
			// a base that contains "_" fails the length check. A non-numeric version throws
			// NumberFormatException.
			String[] vals = s.split("_");
			if(vals.length !=2) throw new Exception("Invalid versioned Shift String");
			this.id = new BaseShiftId(vals[0]);
			this.version = Integer.parseInt(vals[1]);
		}
		
		/**
		 * The base ID object is shared with the new instance; only the version changes.
		 */
		public VersionedShiftId increment() {
			return new VersionedShiftId(id, version + 1);
		}

		@Override
		public BaseShiftId getId() {
			return id;
		}

		@Override
		public int getVersion() {
			return version;
		}

}
	
	/**
	 * Writes {"base_id":"FSH42","version":3}. Reading the private fields directly works because
	 * both classes are nested in this interface.
	 */
	public class SerializeUtils {
		static void serialize(VersionedShiftId id, JsonGenerator generator) throws IOException {
			generator.writeStartObject();
			generator.writeStringField(IdNameUtils.BASE_ID, id.id.toString());
			generator.writeNumberField(IdNameUtils.VERSION, id.version);
			generator.writeEndObject();
		}
	}
	public class DeserializeUtils {
		/**
		 * Reads the object form written above. If a field is missing, node.get returns null and
		 * the next call throws NullPointerException.
		 */
		static VersionedShiftId deserialize(JsonNode node) throws IOException {

			int version = node.get(IdNameUtils.VERSION).asInt();
			// The base value must still carry the FSH prefix, which the BaseShiftId constructor
			// checks.
			BaseShiftId id = new BaseShiftId(node.get(IdNameUtils.BASE_ID).asText());

			return new VersionedShiftId(id, version);
		}
	}

	/**
	 * Gives the object form instead of the underscore string, wherever this serializer is
	 * configured for the type.
	 */
	public static class VersionedShiftMongoSerializer extends JsonSerializer<VersionedShiftId>{
		@Override
		public void serialize(VersionedShiftId id, JsonGenerator generator, SerializerProvider provider)
				throws IOException {
			SerializeUtils.serialize(id, generator);
			
		}
	}
	public static class VersionedShiftMongoDeserializer extends JsonDeserializer<VersionedShiftId>{
		
		/**
		 * Used only to read the current JSON value from the parser as a tree.
		 */
		ObjectMapper objectMapper = new ObjectMapper();

		@Override
		public VersionedShiftId deserialize(JsonParser parser, DeserializationContext ctxt) throws IOException {
			
			JsonNode node = objectMapper.readTree(parser);
			return DeserializeUtils.deserialize(node);
			
			
		}
		
	}

}
