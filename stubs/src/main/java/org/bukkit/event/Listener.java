package org.bukkit.event;

/**
 * Stand-in for the server's mark of a class that handles events.
 */
public interface Listener {
}
