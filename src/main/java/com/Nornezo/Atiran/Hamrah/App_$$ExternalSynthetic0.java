package com.Nornezo.Atiran.Hamrah;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class App_$$ExternalSynthetic0 {
    /**
     * Copies elements into a read-only list. A null element throws NullPointerException, so no
     * list is returned.
     */
    public static List unmodifiableListOf(Object[] elements) {
        ArrayList result = new ArrayList(elements.length);
        int i = 0;
        int length = elements.length;
        while (i < length) {
            Object element = elements[i];
            Objects.requireNonNull(element);
            result.add(element);
            i++;
        }
        return Collections.unmodifiableList(result);
    }
}
