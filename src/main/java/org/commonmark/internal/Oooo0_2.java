/*
 * Parses list blocks of a Markdown document. The nested factory OooO00o_2 scans one line for a
 * bullet or ordered marker and works out the column where the item's content starts. It then
 * either adds just a new item to an open list parser of the same kind or opens a new Oooo0_2
 * together with its first item. Once open, an Oooo0_2 counts lines after each one where the
 * state's OooO0oo flag is set, and clears its list's OooO0o when an o00Ooo_2 child arrives exactly
 * one line later.
 */
package org.commonmark.internal;

import o00Oo0O.o00Ooo_2;
import o00Oo0O.o00oO0o_2;

public final class Oooo0_2 extends o00Oo0o0.Oooo000_2 {
    /**
     * OooO0O0 records that a line with the state's OooO0oo flag was seen and OooO0OO counts lines
     * since; OooO0o updates both and OooO0oo reads them.
     */
    public boolean OooO0O0;
    public int OooO0OO;
    public final o00Oo0O.o00Oo0_2 OooO00o;

    public Oooo0_2(o00Oo0O.o00Oo0_2 block) {
        this.OooO00o = block;
    }

    @Override
    public final boolean OooO00o() {
        return true;
    }

    @Override
    public final o00Oo0O.OooO0OO_2 OooO0Oo() {
        return OooO00o;
    }

    @Override
    public final org.commonmark.internal.OooO0O0_2 OooO0o(o00Oo0o0.o00O0O_2 state) {
        OooOOO0_2 parserState = (OooOOO0_2) state;
        // Example: a flagged line sets the count to 0, the next line raises it to 1, and an
        // o00Ooo_2 child accepted on that line then clears the list's OooO0o.
        if (parserState.OooO0oo) {
            OooO0O0 = true;
            OooO0OO = 0;
        } else if (OooO0O0) {
            OooO0OO++;
        }
        // The result does not depend on the flag: every line returns OooO0O0_2.OooO00o of the
        // state's OooO0O0 index.
        return org.commonmark.internal.OooO0O0_2.OooO00o(parserState.OooO0O0);
    }

    @Override
    public final boolean OooO0oo(o00Oo0O.OooO0OO_2 node) {
        // Only o00Ooo_2 children are accepted; any other node gets false and leaves the counters
        // alone.
        if (node instanceof o00Ooo_2) {
            if (OooO0O0 && OooO0OO == 1) {
                OooO00o.OooO0o = false;
                OooO0O0 = false;
            }
            return true;
        }
        return false;
    }

    /**
     * Result of the marker scan: the marker block and the line index just past the marker.
     */
    public static final class OooO0OO_2 {
        public final o00Oo0O.o00Oo0_2 OooO00o;
        public final int OooO0O0;

        public OooO0OO_2(o00Oo0O.o00Oo0_2 marker, int contentIndex) {
            this.OooO00o = marker;
            this.OooO0O0 = contentIndex;
        }
    }

    /**
     * Result of the content rules: the marker block and the column where item content starts.
     */
    public static final class OooO0O0_2 {
        public final o00Oo0O.o00Oo0_2 OooO00o;
        public final int OooO0O0;

        public OooO0O0_2(o00Oo0O.o00Oo0_2 marker, int contentIndex) {
            this.OooO00o = marker;
            this.OooO0O0 = contentIndex;
        }
    }

    public static final class OooO00o_2 extends o00Oo0o0.Oooo0_2 {
        @Override
        public final OooO0o_2 OooO00o(o00Oo0o0.o00O0O_2 state, OooOOO0_2.OooO00o_2 holder) {
            OooOOO0_2 parserState = (OooOOO0_2) state;
            int indent = parserState.OooO0oO;
            // Four or more columns of indentation never start a list item here.
            if (indent >= 4) {
                return null;
            }
            int nextNonSpace = parserState.OooO0o0;
            // Column of the marker: the state's OooO0OO plus the indent, used to measure content
            // offsets.
            int column = parserState.OooO0OO + indent;
            o00Oo0o0.o000oOoO_2 container = holder.OooO00o;
            boolean md = false;
            // md is true only when the open container is an o0OoOo0_2 with non-empty content; it
            // turns on the stricter rule below.
            if (container instanceof o0OoOo0_2) {
                CharSequence paragraphContent = ((o0OoOo0_2) container).OooO0O0.OooO0O0;
                md = paragraphContent.length() != 0;
            }
            CharSequence line = parserState.OooO00o;
            char ch = line.charAt(nextNonSpace);
            OooO0OO_2 matched = null;
            if (ch == '*' || ch == '+' || ch == '-') {
                // Bullet marker: must be followed by a space, a tab or the end of the line.
                int afterIndex = nextNonSpace + 1;
                // For example, "-" alone at line end matches, "- a" matches, and "-a" does not.
                if (afterIndex >= line.length()
                        || line.charAt(afterIndex) == '\t' || line.charAt(afterIndex) == ' ') {
                    o00Oo0O.OooO_2 bulletMarker = new o00Oo0O.OooO_2();
                    bulletMarker.OooO0oO = ch;
                    matched = new OooO0OO_2(bulletMarker, afterIndex);
                }
            } else {
                // Ordered marker: one to nine digits followed by '.' or ')'.
                int length = line.length();
                int digitCount = 0;
                for (int pos = nextNonSpace; pos < length; pos++) {
                    char c = line.charAt(pos);
                    if (c == '.' || c == ')') {
                        int afterIndex = pos + 1;
                        if (digitCount >= 1 && (afterIndex >= length
                                || line.charAt(afterIndex) == '\t' || line.charAt(afterIndex) == ' ')) {
                            String orderedDigits = line.subSequence(nextNonSpace, pos).toString();
                            o00oO0o_2 orderedMarker = new o00oO0o_2();
                            // At most nine digits reach here, so parseInt stays below
                            // 1,000,000,000 and cannot overflow an int; for example "12) x" gives
                            // 12 with delimiter ')'.
                            orderedMarker.OooO0oO = Integer.parseInt(orderedDigits);
                            orderedMarker.OooO0oo = c;
                            matched = new OooO0OO_2(orderedMarker, afterIndex);
                        }
                        break;
                    }
                    // A non-digit or a tenth digit ends the scan with no match; a '.' or ')' with
                    // no digits before it fails the check above.
                    if (c < '0' || c > '9' || ++digitCount > 9) {
                        break;
                    }
                }
            }

            OooO0O0_2 contentMatch = null;
            if (matched != null) {
                int pos = matched.OooO0O0;
                // markerColumn is the column just past the marker; for example "12. x" at column 0
                // gives 3.
                int markerColumn = pos - nextNonSpace + column;
                int contentColumn = markerColumn;
                int length = line.length();
                boolean hasContent = false;
                // Expand spaces and tabs after the marker to find where the content starts.
                while (pos < length) {
                    char c = line.charAt(pos);
                    if (c == '\t') {
                        // A tab moves to the next multiple of 4: from column 5 it adds 3 to reach
                        // 8.
                        contentColumn += 4 - contentColumn % 4;
                    } else if (c == ' ') {
                        contentColumn++;
                    } else {
                        hasContent = true;
                        break;
                    }
                    pos++;
                }
                o00Oo0O.o00Oo0_2 marker = matched.OooO00o;
                // Inside a paragraph only a non-empty item that is bulleted or starts at 1 may begin a list.
                boolean blocked = md
                        && (marker instanceof o00oO0o_2 && ((o00oO0o_2) marker).OooO0oO != 1 || !hasContent);
                // Example: after paragraph text, "2. a" and an empty "-" return null, while "1. a"
                // and "- b" go on.
                if (!blocked) {
                    // With no content or more than 4 columns of whitespace, content starts one
                    // column past the marker; for example "-" then six spaces and text gives
                    // markerColumn 1 and contentColumn 7, which becomes 2.
                    if (!hasContent || contentColumn - markerColumn > 4) {
                        contentColumn = markerColumn + 1;
                    }
                    contentMatch = new OooO0O0_2(marker, contentColumn);
                }
            }

            if (contentMatch == null) {
                return null;
            }

            int newIndex = contentMatch.OooO0O0;
            // The item's offset is the content column relative to the state's OooO0OO; for example
            // content column 3 with OooO0OO 0 gives 3.
            int offset = newIndex - parserState.OooO0OO;
            o000oOoO_2 listItem = new o000oOoO_2(offset);
            o00Oo0O.o00Oo0_2 listBlock = contentMatch.OooO00o;
            if (container instanceof Oooo0_2) {
                o00Oo0O.o00Oo0_2 existing = (o00Oo0O.o00Oo0_2) container.OooO0Oo();
                boolean sameType;
                // Bullets match on the same marker character and ordered markers on the same
                // delimiter; start numbers are ignored and a bullet never matches an ordered
                // marker, so "-" after "*" opens a new list.
                if (existing instanceof o00Oo0O.OooO_2 && listBlock instanceof o00Oo0O.OooO_2) {
                    Character markerChar = ((o00Oo0O.OooO_2) existing).OooO0oO;
                    Character otherChar = ((o00Oo0O.OooO_2) listBlock).OooO0oO;
                    sameType = markerChar != null ? markerChar.equals(otherChar) : otherChar == null;
                } else if (existing instanceof o00oO0o_2 && listBlock instanceof o00oO0o_2) {
                    Character markerChar = ((o00oO0o_2) existing).OooO0oo;
                    Character otherChar = ((o00oO0o_2) listBlock).OooO0oo;
                    sameType = markerChar != null ? markerChar.equals(otherChar) : otherChar == null;
                } else {
                    sameType = false;
                }
                // Same kind of list: only a new item is added to it.
                if (sameType) {
                    // Only the item is returned, so it joins the existing list, and its OooO0OO is
                    // set to the content column.
                    o00Oo0o0.o000oOoO_2[] items = {listItem};
                    OooO0o_2 result = new OooO0o_2(items);
                    result.OooO0OO = newIndex;
                    return result;
                }
            }

            Oooo0_2 listParser = new Oooo0_2(listBlock);
            // A new list starts with OooO0o set to true; OooO0oo may later set it false.
            listBlock.OooO0o = true;
            o00Oo0o0.o000oOoO_2[] blocks = {listParser, listItem};
            OooO0o_2 result = new OooO0o_2(blocks);
            result.OooO0OO = newIndex;
            return result;
        }
    }
}
