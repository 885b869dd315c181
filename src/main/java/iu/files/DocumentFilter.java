/*
 * Accepts a file name when it ends with one of a fixed set of document, office, text, markup and
 * config extensions. The match is case-sensitive, so report.PDF is rejected, and the folder
 * argument plays no part.
 */
package iu.files;

import java.io.File;
import java.io.FilenameFilter;

public class DocumentFilter implements FilenameFilter
{
	final DocumentScanner scanner;

	public DocumentFilter(DocumentScanner documentScanner)
	{
		scanner = documentScanner;
	}

	public boolean accept(File f, String s)
	{

		if (s.endsWith(".pdf")
				|| s.endsWith(".doc")
				|| s.endsWith(".docx")
				|| s.endsWith(".xls")
				|| s.endsWith(".xlsx")
				|| s.endsWith(".conf")
				|| s.endsWith(".ppt")
				|| s.endsWith(".pptx")
				|| s.endsWith(".xml")
				|| s.endsWith(".text")
				|| s.endsWith(".txt")
				|| s.endsWith(".hwp")
				|| s.endsWith(".html")
				|| s.endsWith(".inf")
				|| s.endsWith(".css")) {
			return true;
		}

		return false;
	}
}
