/*
 * Holds the name, the size text and the uploaded path for one file row. All three fields start as
 * empty strings. calcFileSize turns a local file's length into KB text that can be stored as the
 * size.
 */
package com.mobile.apt.villizine.util;

import java.io.File;

public class VillizineFileinfoRowItem {
	private String m_strFileName = "";
	private String m_strFileSize = "";
	private String m_strUploadedFilePath = "";

	public VillizineFileinfoRowItem() {
	}

	public String getFileName() {
		return m_strFileName;
	}

	public void setFileName(String strFileName) {
		m_strFileName = strFileName;
	}

	public String getFileSize() {
		return m_strFileSize;
	}

	public void setFileSize(String strFileSize) {
		m_strFileSize = strFileSize;
	}

	public String getUploadedFilePath() {
		return m_strUploadedFilePath;
	}

	public void setUploadedFilePath(String strUploadedFilePath) {
		m_strUploadedFilePath = strUploadedFilePath;
	}

	public static String calcFileSize(String strLocalFilePath) {
		if ((strLocalFilePath == null) || strLocalFilePath.contentEquals(""))
			return "";

		File file;
		file = new File(strLocalFilePath);
		// The division is done on longs before the cast, so fractions are lost: 1536 bytes gives 1
		// and "1.0". A missing file has length 0 and gives "0.0". The default locale may produce a
		// decimal comma.
		return String.format("%.1f", (double) (file.length() / 1024));
	}
}
