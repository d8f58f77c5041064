package valvoria;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import lombok.EqualsAndHashCode;
import valvoria.iddefinitions.IdDefinitions;

/**
 * String ids of accounts and factories; in JSON each is a plain string.
 */
public interface AccountDTOs {
	/**
	 * Equal only to an id of the same type with the same string.
	 */
	@EqualsAndHashCode
	public abstract static class StringId implements IdDefinitions.BaseIdLike {

		private final String id;

		StringId(String id) {
			this.id = id;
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

	@EqualsAndHashCode(callSuper = true)
	public static final class AccountId extends StringId {
		@JsonCreator
		public AccountId(String id) {
			super(id);
		}
	}

	@EqualsAndHashCode(callSuper = true)
	public static final class FactoryId extends StringId {
		@JsonCreator
		public FactoryId(String id) {
			super(id);
		}
	}
}
