package app.util.table;

import ds.errmsg.Messages;

/**
 * Track time elapsed, and render it as hours, minutes and seconds.
 * The time is held as a number of milliseconds.
 */
public final class ElapsedTime implements Comparable {

	private long millis = 0;	//internal count of the time elapsed
	/**
	 * The text is cached on first use; later changes to the Messages strings are not reflected.
	 */
	private String cachedText;	//String representation of the time, cached

	/**
	 * Construct an ElapsedTime.
	 *
	 * @param millis time in milliseconds.
	 */
	public ElapsedTime(long millis) {
		this.millis = millis;
	}

	/**
	 * Compare the object with another. Two times are compared by their 
	 * millisecond count. Otherwise, their String representations are compared.
	 */
	public final int compareTo(Object o) {
		if (o instanceof ElapsedTime) {
			ElapsedTime other = (ElapsedTime) o;
			// The sign of the difference is taken instead of casting it to int, which could
			// overflow on large differences.
			long difference = this.millis - other.millis;
			return (difference > 0) ? 1 : ((difference == 0) ? 0 : -1);
		}
		else {
			// When compared with other types the rendered text is compared, so o must not be null.
			return toString().compareTo(o.toString());
		}
	}

	///////////////////////// Functions ////////////////////

	/**
	 * Render the time elapsed.
	 */
	public final String toString() {
		if (cachedText != null) {
			return cachedText;
		}
		// A negative time renders as empty and is not cached.
		if (millis < 0) {
			return "";
		}
		//calculate seconds, minutes and hours left from the number in milliseconds
		long hh, mm, ss, seconds;

		seconds = millis / 1000;
		ss = 0;
		mm = 0;
		hh = 0;
		StringBuffer writer = new StringBuffer(20);

		if (seconds < 0) {
			return writer.toString();
		}

		hh = seconds / 3600;
		seconds = seconds % 3600;
		mm = seconds / 60;
		ss = seconds % 60;

		//actually render the time
		if (hh > 0) {
			writer.append(hh);
			writer.append(" ");
			writer.append(Messages.getString("common.short.hours"));
			writer.append(" ");
		}
		if ((hh > 0) || (mm > 0)) {
			//if the minutes are printed, precede them by zero, but only if they are <10
			//(e.g. in "2h 09m 55s" the zero before the 9 avoids ambiguity, but in "9m 53s", it is unnecessary)
			if ((hh > 0) && (mm < 10)) {
				writer.append("0");
			}
			writer.append(mm);
			writer.append(" ");
			writer.append(Messages.getString("common.short.minutes"));
			writer.append(" ");
		}
		// Seconds are padded whenever hours or minutes are shown, so 65,000 ms gives 1 m 05 s,
		// while 5,000 ms gives just 5 s.
		if ((hh > 0) || (mm > 0)) {
			//same thing for seconds
			if (ss < 10) {
				writer.append("0");
			}
		}
		writer.append(ss);
		writer.append(" ");
		writer.append(Messages.getString("common.short.seconds"));
		cachedText = writer.toString();
		return cachedText;

	}

}
