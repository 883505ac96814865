/*
 * Chains iter + 2 DiffusionFilter passes inside a group, so iter 3 gives five passes and iter 0 or
 * less gives two.
 */
package filters.basic;

import project.android.imageprocessing.filter.GroupFilter;

public class MultiDiffusionFilter extends GroupFilter {
    public MultiDiffusionFilter(int iter){
        DiffusionFilter next = new DiffusionFilter();
        registerInitialFilter(next);

        for(int i = 0; i < iter; i++) {
            DiffusionFilter filter = new DiffusionFilter();

            next.addTarget(filter);

            registerFilter(filter);

            next = filter;
        }

        DiffusionFilter last = new DiffusionFilter();

        next.addTarget(last);

        // The last pass outputs to the group itself and is also registered as the group's terminal
        // filter.
        last.addTarget(this);

        registerTerminalFilter(last);


    }
}
