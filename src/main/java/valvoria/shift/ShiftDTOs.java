package valvoria.shift;

public interface ShiftDTOs {

	/**
	 * What a factory's date is, in its working-days map.
	 */
	public enum DayType {
		WORKING,
		HOLIDAY
	}
}
