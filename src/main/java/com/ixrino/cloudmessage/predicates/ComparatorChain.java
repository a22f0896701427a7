/*
 * Builds a sort order from tie-breakers. Comparators run in the order they were added, and the
 * first nonzero result wins. With no comparators, or when every one ties, the result is 0. Raw
 * Comparator types let comparators written for BaseModel subtypes be added without checks.
 */
package com.ixrino.cloudmessage.predicates;

import com.ixrino.cloudmessage.model.BaseModel;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Compares with each added comparator in turn until one tells the two apart.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class ComparatorChain implements Comparator<BaseModel> {

    private final List<Comparator> comparators = new ArrayList<>();

    public void addComparator(Comparator comparator) {
        comparators.add(comparator);
    }

    @Override
    public int compare(BaseModel first, BaseModel second) {
        for (Comparator comparator : comparators) {
            int result = comparator.compare(first, second);
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }
}
