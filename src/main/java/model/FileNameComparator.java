/*
 * Sorts files with directories first, then by their paths from the root down, comparing names
 * case-insensitively with digit runs taken as numbers. compareFilePaths finds the first differing
 * ancestor, and compareNumericAware with compareDigitRuns does the text comparison.
 */
package model;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FileNameComparator {

    /** Compares two file paths. */
    public static final Comparator<File> fileComparator = new Comparator<File>() {

        @Override
        public int compare(File o1, File o2) {
            return compareFiles(o1, o2);
        }
    };

    /** Compares two file paths. */
    static int compareFiles(File o1, File o2) {
        return compareFilePaths(o1,o2);

    }

    // Accesses a char at a position, but always lower case
    private static char charAtLower(String s, int index) {
    	// Lowercases the whole string on every call. Past the end it returns the char 0, which the
    	// loops below use as the end-of-string mark.
    	s = s.toLowerCase();
    	if (index >= s.length())
    		return 0;
    	else
    		return s.charAt(index);
    }
    
    // Compares two String where we have to look at the number value
    // if we find a number, and where we will not handle the number as
    // a simple character comparison
	private static int compareDigitRuns(String s1, String s2) {

		// Walks two digit runs in step. A longer run always wins; with equal length the first
		// differing digit decides. Example "123x" against "45y": 1<4 sets -1, then '3' meets 'y',
		// so s1 is larger and +1 is returned.
		int pos1 = 0, pos2 = 0;
		char ch1, ch2;
		int res = 0;
		
		do {
			ch1 = charAtLower(s1, pos1);
			ch2 = charAtLower(s2, pos2);
			if (!Character.isDigit(ch1) && !Character.isDigit(ch2)) 
				return res;
			// The shorter run of digits is the smaller number
			if (!Character.isDigit(ch1)) 
				return -1;
			if (!Character.isDigit(ch2))
				return +1;
			if (ch1 < ch2) {
				if (res == 0)
					res = -1;
			}
			else if (ch1 > ch2) {
				if (res == 0)
					res = +1;
			}
			else {
				if (ch1 == 0 && ch2 == 0) 
					return res; // End of both strings, so exit
			}
			pos1++;
			pos2++;
		} while (true);

	}

    // Real comparison method, when sort order is by name
    private static int compareFilePaths(File f1, File f2) {
        // Directories first
        if (f1.isDirectory() && !f2.isDirectory()) return -1;
        // This directory check uses the file system, so files that don't exist count as
        // non-directories.
        if (!f1.isDirectory() && f2.isDirectory()) return 1;
        // Then compare by every element of the path, e.g. "C:", "windows", "file.txt"
        // so we build two lists of the path elements of both files
        List<File> p1 = new ArrayList<File>(10);
        // Collects the file and each parent up to the top; reversing then puts the root first.
        do {
            p1.add(f1);
            f1 = f1.getParentFile();
        } while (f1 != null);
        List<File> p2 = new ArrayList<File>(10);
        do {
            p2.add(f2);
            f2 = f2.getParentFile();
        } while (f2 != null);
        // Root first
        Collections.reverse(p1);
        Collections.reverse(p2);
        // Walk list by list until we reach end of one of the lists, or have something to compare
        for(int i=0; i < p1.size() && i < p2.size(); i++) {
            final File p1f = p1.get(i);
            final File p2f = p2.get(i);
            // The first differing ancestor decides, compared by its full absolute path.
            if (!p1f.equals(p2f)) {
                return compareNumericAware(p1f.getAbsolutePath(), p2f.getAbsolutePath());
            }
        }
        // Equal depth compares the file names, otherwise the deeper path comes first
        if (p1.size()==p2.size()) {
            final int last = p1.size() - 1;
            return compareNumericAware(p1.get(last).getName(), p2.get(last).getName());
        } else {
            // Only reached when one path holds all the other's elements and goes deeper.
            return (p1.size() < p2.size()) ? 1 : -1;
        }
    }

    /**
     * Compares two String ignoring the case, but respecting numbers: runs of digits are compared
     * by their number value, other characters by their position.
     *
     * @param s1 first string
     * @param s2 second string
     * @return a negative value if s1 < s2, 0 if the strings are the same (ignoring case), and a positive value if s1 > s2
     */
    private static int compareNumericAware(String s1, String s2) {
		// Compares position by position after skipping spaces and zeros, so "a b" equals "ab".
		// When both sides reach digits, the numeric runs are compared first.
		int pos1 = 0, pos2 = 0;
		char ch1, ch2;
		
		do {
			ch1 = charAtLower(s1, pos1);
			ch2 = charAtLower(s2, pos2);
			
			// Skip zeros and spaces
			int zeros1 = 0;
			while (Character.isSpaceChar(ch1) || ch1 == '0') {
				// Only zeros since the last space are counted. zeros1 and zeros2 restart each
				// pass.
				if (ch1 == '0')
					zeros1++;
				else
					zeros1 = 0;
				pos1++;
				ch1 = charAtLower(s1, pos1);
			}

			int zeros2 = 0;
			while (Character.isSpaceChar(ch2) || ch2 == '0') {
				if (ch2 == '0')
					zeros2++;
				else
					zeros2 = 0;
				pos2++;
				ch2 = charAtLower(s2, pos2);
			}					
			// So now, if we have digits, then we compare them.
			// If not then, use normal char compares
			if (Character.isDigit(ch1) && Character.isDigit(ch2)) {
				// Equal runs such as "01" and "1" fall through and are then compared character by
				// character.
				int res = compareDigitRuns(s1.substring(pos1), s2.substring(pos2));
				if (res != 0)
					return res;
			}
			// End of both strings, so return the difference of the skipped zeros
			if (ch1 == 0 && ch2 == 0) {
				// Only zeros skipped in this last pass count: "a0" against "a" gives 1, while
				// "a01" and "a1" compare equal.
				return zeros1 - zeros2;
			}
			// Simple char compare?
			if (ch1 < ch2)
				return -1;
			else if (ch1 > ch2) {
				return 1;
			}
			
			pos1++;
			pos2++;
		} while (true);

    }
    

}  // end class: FileNameComparator
