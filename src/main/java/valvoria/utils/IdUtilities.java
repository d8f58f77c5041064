package valvoria.utils;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Function;

public interface IdUtilities {

	/**
	 * Draws a random number of exactly {@code length} digits, turns it into an id and draws again
	 * for as long as checkIfExists answers true; completes with the first id that does not exist.
	 */
	static <T> CompletionStage<T> generateRandomUniqueID(int length, Function<Long, T> toId,
			Function<T, CompletionStage<Boolean>> checkIfExists) {
		long lowest = (long) Math.pow(10, length - 1);
		T id = toId.apply(ThreadLocalRandom.current().nextLong(lowest, lowest * 10));
		return checkIfExists.apply(id).thenCompose(exists -> exists
				? generateRandomUniqueID(length, toId, checkIfExists)
				: CompletableFuture.completedFuture(id));
	}
}
