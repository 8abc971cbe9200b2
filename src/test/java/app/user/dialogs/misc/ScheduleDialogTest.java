package app.user.dialogs.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.userapi.Schedule;

import java.util.Date;

import org.junit.Test;

/** How the schedule editor's choices fill the schedule record it stores. */
public class ScheduleDialogTest {

	@Test
	public void choicesFillTheRecordAndKeepItsId() {
		Schedule s = new Schedule();
		s.id = 7;
		Date start = new Date(1700000000000L);
		StringBuilder longText = new StringBuilder();
		for (int i = 0; i < 100; i++) {
			longText.append('x');
		}

		ScheduleDialog.fill(s, "  Weekly run ", longText.toString(), false, 2, start, null);

		assertEquals(7, s.id);
		assertEquals("Weekly run", s.name);
		assertEquals(ScheduleDialog.DESCRIPTION_MAX, s.description.length());
		// suspended schedules have state 0, active ones 1
		assertEquals(0, s.state);
		assertEquals(2, s.periodType);
		assertEquals(start, s.startDate);
		assertNull(s.endDate);

		ScheduleDialog.fill(s, "Daily", "", true, 1, start, start);
		assertEquals(1, s.state);
		assertEquals(start, s.endDate);
	}
}
