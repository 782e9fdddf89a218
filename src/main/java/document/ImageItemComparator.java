package document;

import talvaria.imagetotext.pdfscanner.camera.scanner.model.ImageBean;

import java.util.Comparator;

/**
 * Puts the pages of a document back in the order they were taken. Page names are built from the
 * capture time, so they are compared by name, with runs of digits compared by value ("img_9"
 * before "img_10"). Pages without a name come first.
 */
public final class ImageItemComparator implements Comparator<ImageBean> {

    @Override
    public int compare(ImageBean a, ImageBean b) {
        String left = a == null ? null : a.name;
        String right = b == null ? null : b.name;
        if (left == null || right == null) {
            return left == null ? (right == null ? 0 : -1) : 1;
        }
        return compareNatural(left, right);
    }

    static int compareNatural(String left, String right) {
        int i = 0;
        int j = 0;
        while (i < left.length() && j < right.length()) {
            char c1 = left.charAt(i);
            char c2 = right.charAt(j);
            if (Character.isDigit(c1) && Character.isDigit(c2)) {
                int start1 = i;
                int start2 = j;
                while (i < left.length() && Character.isDigit(left.charAt(i))) {
                    i++;
                }
                while (j < right.length() && Character.isDigit(right.charAt(j))) {
                    j++;
                }
                String num1 = stripZeros(left.substring(start1, i));
                String num2 = stripZeros(right.substring(start2, j));
                if (num1.length() != num2.length()) {
                    return num1.length() - num2.length();
                }
                int cmp = num1.compareTo(num2);
                if (cmp != 0) {
                    return cmp;
                }
            } else {
                if (c1 != c2) {
                    return c1 - c2;
                }
                i++;
                j++;
            }
        }
        return (left.length() - i) - (right.length() - j);
    }

    private static String stripZeros(String digits) {
        int k = 0;
        while (k < digits.length() - 1 && digits.charAt(k) == '0') {
            k++;
        }
        return digits.substring(k);
    }
}
