/*
 * JSON field names used when writing versioned IDs as objects.
 */
package valvoria.iddefinitions;

public interface IdNameUtils {
	static final String BASE_ID = "base_id";
	static final String VERSION = "version";
}
