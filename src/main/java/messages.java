/*
 * Supplies English texts by key: ListResourceBundle reads the pairs from getContents and returns
 * each value for its key.
 */
import java.util.ListResourceBundle;

public class messages extends ListResourceBundle {

	public messages() {
		super();
	}

	public Object[][] getContents() {
		return contents;
	}

	/**
	 * print.error.failed holds one %s for the file name; the delete messages hold none.
	 */
	static final Object[][] contents = {
    {"encoding", "UTF-8"},
    {"label.mfp", "MFP: "},
    {"label.yes", "Yes"},
    {"label.no", "No"},
    {"delete.error.filenotfound", "Delete aborted. File not found:"},
    {"delete.error.permission", "Permission denied to delete file:"},
    {"delete.error.failed", "Failed to delete file:"},
    {"print.error.failed", "Failed to send the print data to the MFP. File name: %s"},
	};
}
