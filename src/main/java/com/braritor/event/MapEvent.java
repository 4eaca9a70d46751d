/*
 * Groups the scenic map's event types. Only TileToggle carries data: a public show flag that the
 * poster sets.
 */
package com.braritor.event;

/**
 * Events of the scenic map.
 */
public class MapEvent {

    public static class TileToggle {

        public boolean show;
    }

    public static class PlayStatusChanged {
    }

    public static class PlayStopped {
    }

    public static class PlayCompleted {
    }

    public static class PlayStatusUpdated {
    }
}
