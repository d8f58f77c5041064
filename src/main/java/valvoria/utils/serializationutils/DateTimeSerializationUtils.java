package valvoria.utils.serializationutils;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

import org.joda.time.DateTime;

public interface DateTimeSerializationUtils {

	/**
	 * Writes a map key as the DateTime's decimal epoch millis, the form that
	 * AccountsDTOs.DateTimeKeyDeserializer reads back.
	 */
	class DateTimeAsEpochSerializer extends JsonSerializer<DateTime> {
		@Override
		public void serialize(DateTime value, JsonGenerator generator, SerializerProvider provider)
				throws IOException {
			generator.writeFieldName(Long.toString(value.getMillis()));
		}
	}
}
