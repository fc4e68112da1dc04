/*
 * Parses listing lines, each made of a plus sign, comma-separated facts, a tab and the entry name,
 * into one tj2 per input line. Any line that does not start with '+' or has no tab aborts the
 * whole parse with FTPListParseException.
 */
package unnamed;

import it.sauronsoftware.ftp4j.FTPListParseException;

import java.util.Date;
import java.util.StringTokenizer;

/**
 * Parses listing lines of the form {@code +fact,fact,...<TAB>name}.
 */
public final class EPLFListParser implements uj2 {

	@Override
    public final tj2[] a(String[] lines)
			throws FTPListParseException {
		tj2[] result = null;
		int l = lines.length;
		for (int n = 0; n < l; n++) {
			String line = lines[n];
			char c = line.charAt(0);
			if (c != '+') {
				throw new FTPListParseException();
			} else { // +fact,fact,...<TAB>name
				int spacePos = line.indexOf('\t');
				if (spacePos == -1) {
					throw new FTPListParseException();
				}
				String fieldsArea = line.substring(1, spacePos);
				String name = line.substring(spacePos + 1, line.length());
				long size = 0;
				Date modified = null;
				int type = 0;
				StringTokenizer tok = new StringTokenizer(fieldsArea, ",");
				while (tok.hasMoreTokens()) {
					String token = tok.nextToken();
					int tokenLength = token.length();
					if (tokenLength > 0) {
						if (tokenLength == 1) {
							// A lone "/" fact sets type 1; otherwise type stays 0.
							if (token.equals("/")) {
								type = 1;
							}
						} else {
							char first = token.charAt(0);
							String contents = token.substring(1, tokenLength);
							try {
								if (first == 's') {
									size = Long.parseLong(contents);
								} else if (first == 'm') {
									long t = Long.parseLong(contents);
									// m values are seconds, scaled to milliseconds. For example
									// "+s1024,m1000000000\tfile.txt" gives size 1024, modified
									// Date(1000000000000) and type 0; unparsable numbers keep
									// their defaults.
									modified = new Date(t * 1000L);
								}
							} catch (Throwable e) {
								// an unparsable value is ignored
							}
						}
					}
				}
				// The array is created at the first line, so an empty input array returns null
				// rather than an empty array.
				if (result == null) {
					result = new tj2[l];
				}
				tj2 entry = new tj2();
				result[n] = entry;
				entry.a = name;
				entry.c = modified;
				entry.d = size;
				entry.e = type;
			}
		}
		return result;
	}

}
