/*
 * Contracts for string base IDs and their integer-versioned wrappers.
 */
package valvoria.iddefinitions;

public interface IdDefinitions {
	public interface BaseIdLike{
		String getId();
	}
	public interface VersionedIdLike<BID extends BaseIdLike> {
		BID getId();
		int getVersion();
	}
}
