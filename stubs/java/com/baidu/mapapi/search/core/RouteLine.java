// Stand-in for the Baidu Map SDK's RouteLine: a route as its start, end and steps.
package com.baidu.mapapi.search.core;

import java.util.Collections;
import java.util.List;

public class RouteLine<T extends RouteStep> {
    private final List<T> steps;

    /** A route of the one step given, starting at its entrance and ending at its exit. */
    protected RouteLine(T step) {
        steps = Collections.singletonList(step);
    }

    public RouteNode getStarting() {
        return steps.get(0).getEntrance();
    }

    public RouteNode getTerminal() {
        return steps.get(steps.size() - 1).getExit();
    }

    public List<T> getAllStep() {
        return steps;
    }
}
