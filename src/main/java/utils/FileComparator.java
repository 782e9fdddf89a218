package utils;

import app.document.DocSortComparator;

import java.io.File;
import java.util.Comparator;

/**
 * Orders document list rows (JSONObjects) by sortKey and orderType with the codes of the sort
 * menu (see DocSortComparator), and plain files (signature and stamp pictures) by their
 * modification time: orderType 0 and 2 newest first, 1 and 3 oldest first; with sortKey "title"
 * files are ordered by name instead (0 A-Z, 1 Z-A).
 */
public class FileComparator implements Comparator<Object> {

    public String sortKey = "date_edit";
    public int orderType = 0;

    @Override
    public int compare(Object a, Object b) {
        if (a instanceof File && b instanceof File) {
            File left = (File) a;
            File right = (File) b;
            if ("title".equals(sortKey)) {
                int result = left.getName().compareToIgnoreCase(right.getName());
                return orderType == 1 ? -result : result;
            }
            int result = Long.compare(left.lastModified(), right.lastModified());
            return orderType == 0 || orderType == 2 ? -result : result;
        }
        return DocSortComparator.compareRows(a, b, sortKey, orderType);
    }
}
