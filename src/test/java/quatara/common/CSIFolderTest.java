package quatara.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

import veldaNix.CSIeAssistantProgram;
import veldaNix.CSITestSession;

/**
 * A folder file that held a deleted record is compacted when it is loaded; edits and
 * additions after that must land at the records' new places, a record's text read back whole.
 */
class CSIFolderTest
{
	/** A note body whose space falls at the end of the first 1024 bytes read back from its text file */
	static final String NOTE = "a".repeat(1023) + " b";

	@Test
	void editsAndAdditionsAfterCompactionKeepEachRecord() throws Exception
	{
		CSIeAssistantProgram program = CSITestSession.start();
		CSIFolder folder = program._projects.getNthFolder(0);
		List<String> records = CSITestSession.onEdt(() -> {
			CSITask prune = task(folder, "Prune roses", 1);
			task(folder, "Mow lawn", 2);
			task(folder, "Rake leaves", 3);
			// Removing the first record leaves a gap in the file, which the refresh below compacts
			// away, moving the other records.
			folder.remove(prune, prune._position, false);
			folder.refreshFolder(false); // loads the file afresh and compacts it
			CSITask mow = (CSITask) folder.getNth(0);
			mow.setSubject("Mow lawn twice");
			mow.setText(NOTE);
			// This edit, made after compaction, must land at the record's new place, and its text,
			// crossing the 1024-byte boundary, must read back whole.
			folder.updateElement(mow);
			task(folder, "Weed beds", 4);
			// Loads everything back from the file once more, so the checks below read what was
			// written.
			folder.refreshFolder(false);
			List<String> read = new ArrayList<>();
			for (int i = 0; i < folder.getNumberOfObjects(); i++)
				read.add(folder.getNth(i).getSubject() + " " + ((CSITask) folder.getNth(i)).getPriority());
			read.add(((CSITask) folder.getNth(0)).getText(true, -1));
			return read;
		});
		// Prune roses is gone; the others keep their order and priorities.
		assertEquals(List.of("Mow lawn twice 2", "Rake leaves 3", "Weed beds 4", NOTE), records);
	}

	private static CSITask task(CSIFolder folder, String subject, int priority)
	{
		CSITask task = new CSITask(subject, new Date(), new Date(), false, 0, "", priority, null, CSITestSession.LOGIN);
		folder.add(task, false);
		return task;
	}
}
