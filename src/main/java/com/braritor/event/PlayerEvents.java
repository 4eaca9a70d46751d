/*
 * Started and Paused both extend PlayStatusChanged, so a subscriber to that type receives both and
 * must check the event's class to tell them apart.
 */
package com.braritor.event;

/**
 * Posted by AudioController. Each extends the matching MapEvent, so subscribers of either hear it.
 */
public class PlayerEvents {

    public static class Started extends MapEvent.PlayStatusChanged {
    }

    public static class Paused extends MapEvent.PlayStatusChanged {
    }

    public static class Updated extends MapEvent.PlayStatusUpdated {
    }

    public static class Stopped extends MapEvent.PlayStopped {
    }

    public static class Completed extends MapEvent.PlayCompleted {
    }
}
