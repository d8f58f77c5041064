/*
 * Converts Joda DateTimeZone values to and from JSON string values holding the zone id. Writing
 * and reading are separate classes, so a round trip needs both.
 */
package valvoria.utils.serializationutils;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

import org.joda.time.DateTimeZone;

/**
 * A DateTimeZone is written as its id string, e.g. "Asia/Kolkata", and read back from it.
 */
public interface DateTimeZoneSerializationUtils {

	class DateTimeZoneAsStringSerializer extends JsonSerializer<DateTimeZone> {
		@Override
		public void serialize(DateTimeZone zone, JsonGenerator generator, SerializerProvider provider)
				throws IOException {
			// Writes a string value, not a field name, so this fits ordinary properties rather
			// than map keys.
			generator.writeString(zone.getID());
		}
	}

	class DateTimeZoneFromStringDeserializer extends JsonDeserializer<DateTimeZone> {
		@Override
		public DateTimeZone deserialize(JsonParser parser, DeserializationContext ctxt) throws IOException {
			// Joda's forID throws IllegalArgumentException for an id it does not recognise, so a
			// bad zone string fails the read.
			return DateTimeZone.forID(parser.getValueAsString());
		}
	}
}
