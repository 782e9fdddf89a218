package document;

import app.document.DocSortComparator;

import java.util.Comparator;

/**
 * Orders document list rows by key ("date_edit" or "title") and order, with the codes of the
 * sort menu: see DocSortComparator (0 newest / A-Z, 1 oldest / Z-A, 2 and 3 by creation time).
 */
public class JsonComparator implements Comparator<Object> {

    public String key = "date_edit";
    public int order = 0;

    @Override
    public int compare(Object a, Object b) {
        return DocSortComparator.compareRows(a, b, key, order);
    }
}
